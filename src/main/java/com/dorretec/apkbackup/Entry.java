package com.dorretec.apkbackup;

/**
 * A nested message of BackupEntry. None of its fields is read, so each is kept as it came.
 */
public final class Entry extends ExtendableMessage<Entry> {
    private static final Entry[] EMPTY = new Entry[0];

    public static Entry[] emptyArray() {
        return EMPTY;
    }
}
