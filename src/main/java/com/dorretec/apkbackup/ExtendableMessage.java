package com.dorretec.apkbackup;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.FieldArray;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * A message that keeps the fields it has no case for and writes them back after its own, and
 * compares and hashes by them. By itself it keeps every field it reads that way.
 */
public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends ExtendableMessageNano<M> {
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0 && storeUnknownField(input, tag)) {
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        FieldArray other = ((ExtendableMessage<?>) o).unknownFieldData;
        return unknownFieldData == null ? other == null : unknownFieldData.equals(other);
    }

    @Override
    public int hashCode() {
        return 31 * getClass().getName().hashCode() + (unknownFieldData == null ? 0 : unknownFieldData.hashCode());
    }
}
