package com.dorretec.apkbackup;

import com.google.protobuf.nano.InternalNano;

public final class InternalUtil {
    public static final Object LAZY_INIT_LOCK = InternalNano.LAZY_INIT_LOCK;

    public static boolean arraysEqual(Object[] a, Object[] b) {
        return InternalNano.equals(a, b);
    }

    public static int arrayHashCode(Object[] array) {
        return InternalNano.hashCode(array);
    }
}
