package com.dorretec.apkbackup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.ImageView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Reads archives in the backup folder and installed apps for the lists.
 */
public class ApkUtils {

    public static String getBackupDirectory() {
        return BackupUtils.getBackupDirPath();
    }

    /**
     * The package named inside the APK file, or an empty string when the file cannot be read.
     */
    public static String getArchivePackageName(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null ? info.packageName : "";
    }

    /**
     * The archive's own icon, or the default app icon when the file cannot be read.
     */
    public static Bitmap loadArchiveIcon(Context context, String path) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return toBitmap(packageManager.getDefaultActivityIcon());
        }
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        return toBitmap(info.applicationInfo.loadIcon(packageManager));
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * True when the archive's package is installed and enabled.
     */
    public static boolean isAppEnabled(Context context, String path) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(getArchivePackageName(context, path), 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads back the "1" that the archive screen saves under the path once the archive is
     * installed, so a list load does not parse every archive.
     */
    public static boolean isEnabledCached(Context context, String path) {
        return "1".equals(PrefsHelper.getStoredString(context, path));
    }

    public static int getIconSizeForScreen(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatDate(long time) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }

    /**
     * Sets an icon off the UI thread and keeps it in the App's bitmap cache under key: mode 1 the
     * icon of the installed package named by key, any other mode the icon of the archive at path
     * key.
     */
    public static class IconLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final Context context;
        private final ImageView imageView;
        private final int mode;
        private final String key;

        public IconLoadTask(Context context, ImageView imageView, int mode, String key) {
            this.context = context.getApplicationContext();
            this.imageView = imageView;
            this.mode = mode;
            this.key = key;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = App.getBitmap(key);
            if (bitmap == null) {
                try {
                    bitmap = mode == 1 ? toBitmap(context.getPackageManager().getApplicationIcon(key)) : loadArchiveIcon(context, key);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
                App.putBitmap(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
