package com.dorretec.apkbackup;

import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class WireFormat {
    /**
     * Counts the back-to-back fields with this tag, the one just read included, and leaves the
     * input where it was.
     */
    public static int getRepeatedFieldArrayLength(CodedInputReader input, int tag) throws IOException {
        return WireFormatNano.getRepeatedFieldArrayLength(input.in, tag);
    }
}
