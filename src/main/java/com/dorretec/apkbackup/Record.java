/*
 * Keeps one shared zero-length Record array, which emptyArray returns every time instead of
 * allocating a new one.
 */
package com.dorretec.apkbackup;

/**
 * A nested message of BackupEntry. None of its fields is read, so each is kept as it came.
 */
public final class Record extends ExtendableMessage<Record> {
    private static final Record[] EMPTY = new Record[0];

    public static Record[] emptyArray() {
        return EMPTY;
    }
}
