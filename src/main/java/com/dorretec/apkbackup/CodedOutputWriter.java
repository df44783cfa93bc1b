package com.dorretec.apkbackup;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Writes the wire format into a byte array; the encoding is CodedOutputByteBufferNano's. A write
 * past the end of the array throws ProtoException.
 */
public final class CodedOutputWriter {
    private interface Write {
        void run() throws IOException;
    }

    private final CodedOutputByteBufferNano out;

    private CodedOutputWriter(CodedOutputByteBufferNano out) {
        this.out = out;
    }

    public static CodedOutputWriter newInstance(byte[] buffer) {
        return new CodedOutputWriter(CodedOutputByteBufferNano.newInstance(buffer));
    }

    public int spaceLeft() {
        return out.spaceLeft();
    }

    private static void write(Write write) throws LiteCodedOutput.ProtoException {
        try {
            write.run();
        } catch (IOException e) {
            throw new LiteCodedOutput.ProtoException(e);
        }
    }

    public void writeInt32(int field, int value) throws LiteCodedOutput.ProtoException {
        write(() -> out.writeInt32(field, value));
    }

    public void writeInt64(int field, long value) throws LiteCodedOutput.ProtoException {
        write(() -> out.writeInt64(field, value));
    }

    public void writeString(int field, String value) throws LiteCodedOutput.ProtoException {
        write(() -> out.writeString(field, value));
    }

    public void writeBool(int field, boolean value) throws LiteCodedOutput.ProtoException {
        write(() -> out.writeBool(field, value));
    }

    void writeRawBytes(byte[] bytes) throws LiteCodedOutput.ProtoException {
        write(() -> out.writeRawBytes(bytes));
    }

    public void writeMessage(int field, ProtoMessage message) throws LiteCodedOutput.ProtoException, ParseException {
        write(() -> {
            out.writeTag(field, 2);
            out.writeRawVarint32(message.getSerializedSize());
        });
        message.writeTo(this);
    }

    public void writeLiteMessage(int field, ProtoMessage message) throws LiteCodedOutput.ProtoException, ParseException {
        writeMessage(field, message);
    }

    public static int computeTagSize(int field) {
        return CodedOutputByteBufferNano.computeTagSize(field);
    }

    public static int computeRawVarint32Size(int value) {
        return CodedOutputByteBufferNano.computeRawVarint32Size(value);
    }

    public static int computeInt32Size(int field, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(field, value);
    }

    public static int computeInt64Size(int field, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(field, value);
    }

    public static int computeStringSize(int field, String value) {
        return CodedOutputByteBufferNano.computeStringSize(field, value);
    }

    public static int computeMessageSize(int field, ProtoMessage message) {
        int size = message.getSerializedSize();
        return computeTagSize(field) + computeRawVarint32Size(size) + size;
    }
}
