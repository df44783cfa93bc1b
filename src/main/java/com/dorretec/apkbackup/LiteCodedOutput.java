package com.dorretec.apkbackup;

import java.io.IOException;

public final class LiteCodedOutput {
    /**
     * A write that did not fit the output.
     */
    public static class ProtoException extends IOException {
        public ProtoException(Throwable cause) {
            super(cause);
        }
    }

    public static int computeMessageSize(int field, ProtoMessage message) {
        return CodedOutputWriter.computeMessageSize(field, message);
    }
}
