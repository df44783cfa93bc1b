package com.dorretec.apkbackup;

public final class Extensions {
    /**
     * BackupEntry's field 44. None of its fields is read, so each is kept as it came.
     */
    public static final class Extension extends ExtendableMessage<Extension> {
        public static Extension create() {
            return new Extension();
        }
    }
}
