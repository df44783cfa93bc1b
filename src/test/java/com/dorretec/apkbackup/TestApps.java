/*
 * Places the bundled sample APKs on the simulated device: install copies one and registers it with
 * the shadow package manager, copy only copies it, and idleUntil polls the main looper.
 */
package com.dorretec.apkbackup;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Installs the sample APKs of src/test/resources as apps on the Robolectric device.
 */
final class TestApps {
    /**
     * Copies the sample (alpha or beta) to a file of its own and installs it under its package,
     * com.example.NAME.
     */
    static PackageInfo install(String name, String label, long size, long installTime, int flags) throws Exception {
        // Each name gets one file in the cache folder, which every install of that name replaces.
        File apk = copy(name, new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".apk"));
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(apk, "rw")) {
            // Pads the file up to size but never shrinks it: size 0 keeps the sample's length,
            // while 5,000,000 makes it 5,000,000 bytes.
            file.setLength(Math.max(size, apk.length()));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name;
        // alpha gets version 1.0, and every other name gets 2.0.
        info.versionName = name.equals("alpha") ? "1.0" : "2.0";
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = flags;
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Creates the parent folders and overwrites the target; a missing resource gives a null
     * stream, and Files.copy then throws NullPointerException.
     */
    static File copy(String name, File target) throws Exception {
        target.getParentFile().mkdirs();
        try (InputStream in = TestApps.class.getResourceAsStream("/" + name + ".apk")) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    /**
     * Runs the main looper until the condition holds: the lists load on background threads.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Checks before each wait, so a condition that already holds returns at once; after about
        // five seconds it returns without failing.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    static File backupDir() {
        return new File(BackupUtils.getBackupDirPath());
    }
}
