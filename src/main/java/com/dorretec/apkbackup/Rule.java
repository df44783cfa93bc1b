/*
 * Keeps one shared zero-length Rule array, which emptyArray returns every time instead of
 * allocating a new one.
 */
package com.dorretec.apkbackup;

/**
 * A nested message of BackupEntry. None of its fields is read, so each is kept as it came.
 */
public final class Rule extends ExtendableMessage<Rule> {
    private static final Rule[] EMPTY = new Rule[0];

    public static Rule[] emptyArray() {
        return EMPTY;
    }
}
