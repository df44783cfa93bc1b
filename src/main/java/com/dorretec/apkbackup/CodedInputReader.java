package com.dorretec.apkbackup;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Reads the wire format from a byte array; the decoding is CodedInputByteBufferNano's.
 */
public final class CodedInputReader {
    final CodedInputByteBufferNano in;

    private CodedInputReader(CodedInputByteBufferNano in) {
        this.in = in;
    }

    public static CodedInputReader newInstance(byte[] data) {
        return new CodedInputReader(CodedInputByteBufferNano.newInstance(data));
    }

    public int readTag() throws IOException {
        return in.readTag();
    }

    public int readInt32() throws IOException {
        return in.readInt32();
    }

    public long readInt64() throws IOException {
        return in.readInt64();
    }

    public String readString() throws IOException {
        return in.readString();
    }

    public boolean readBool() throws IOException {
        return in.readBool();
    }

    /**
     * Merges one length-delimited message into the given one.
     */
    public void readMessage(ProtoMessage message) throws IOException {
        int oldLimit = in.pushLimit(in.readRawVarint32());
        message.mergeFrom(this);
        in.checkLastTagWas(0);
        in.popLimit(oldLimit);
    }

    public <T extends ProtoMessage> T readLiteMessage(T message) throws IOException {
        readMessage(message);
        return message;
    }
}
