package com.dorretec.apkbackup;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A message that keeps the fields it has no case for, each as its raw bytes (tag included), and
 * writes them back after its own. By itself it keeps every field it reads that way.
 */
public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends ProtoMessage {
    protected List<ByteBuffer> unknownFields;

    @Override
    public ProtoMessage mergeFrom(CodedInputReader input) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0 && parseUnknownField(input, tag)) {
        }
        return this;
    }

    /**
     * Skips the field and keeps its bytes. False only for an end-group tag, where the message ends.
     */
    protected final boolean parseUnknownField(CodedInputReader input, int tag) throws IOException {
        int start = input.in.getPosition() - CodedOutputWriter.computeRawVarint32Size(tag);
        if (!input.in.skipField(tag)) {
            return false;
        }
        if (unknownFields == null) {
            unknownFields = new ArrayList<ByteBuffer>();
        }
        unknownFields.add(ByteBuffer.wrap(input.in.getData(start, input.in.getPosition() - start)));
        return true;
    }

    @Override
    public void writeTo(CodedOutputWriter output) throws LiteCodedOutput.ProtoException, ParseException {
        if (unknownFields != null) {
            for (ByteBuffer field : unknownFields) {
                output.writeRawBytes(field.array());
            }
        }
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (unknownFields != null) {
            for (ByteBuffer field : unknownFields) {
                size += field.capacity();
            }
        }
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        List<ByteBuffer> other = ((ExtendableMessage<?>) o).unknownFields;
        return unknownFields == null ? other == null : unknownFields.equals(other);
    }

    @Override
    public int hashCode() {
        return 31 * getClass().getName().hashCode() + (unknownFields == null ? 0 : unknownFields.hashCode());
    }
}
