package com.dorretec.apkbackup;

import java.io.IOException;

/**
 * A message of the wire format: read with mergeFrom, written with writeTo, counted with
 * computeSerializedSize.
 */
public abstract class ProtoMessage {
    protected volatile int memoizedSize = -1;

    public abstract ProtoMessage mergeFrom(CodedInputReader input) throws IOException;

    public void writeTo(CodedOutputWriter output) throws LiteCodedOutput.ProtoException, ParseException {
    }

    protected int computeSerializedSize() {
        return 0;
    }

    public int getSerializedSize() {
        memoizedSize = computeSerializedSize();
        return memoizedSize;
    }
}
