package com.dorretec.apkbackup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The backup folder and the backup records: each backup is recorded under its app's package name,
 * with the backup file's path as the value.
 */
public class BackupUtils {

    public static String getBackupDirPath() {
        return new File(Environment.getExternalStorageDirectory(), "ApkBackup").getAbsolutePath();
    }

    /**
     * Empty when the package is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Copies the installed app's APK into the backup folder as "label_version.apk" and records it.
     * False when the app or its APK cannot be read or the copy fails.
     */
    public static boolean backupApk(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            File dir = new File(getBackupDirPath());
            dir.mkdirs();
            String name = info.loadLabel(packageManager) + "_" + getVersionName(context, packageName);
            File target = new File(dir, name.replace('/', '_') + ".apk");
            InputStream in = new FileInputStream(info.sourceDir);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            PrefsHelper.saveStringPref(context, packageName, target.getPath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes every file in the backup folder and the records of the packages they hold. True when
     * all of them went.
     */
    public static boolean deleteAllBackups(Context context) {
        File[] files = new File(getBackupDirPath()).listFiles();
        boolean all = true;
        if (files != null) {
            for (File file : files) {
                String packageName = ApkUtils.getArchivePackageName(context, file.getAbsolutePath());
                if (file.delete()) {
                    PrefsHelper.removePref(context, packageName);
                } else {
                    all = false;
                }
            }
        }
        return all;
    }
}
