package com.dorretec.apkbackup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Hears app installs. While auto backup is on, it backs the new app up, and while its notification
 * is on too, a notification names the app.
 */
public class AutoBackupReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "auto_backup";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || !PrefsHelper.isAutoBackup(context, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (BackupUtils.backupApk(context, packageName) && PrefsHelper.isAutoBackupNotif(context, false)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                        context.getString(R.string.activity_setting_auto_backup), NotificationManager.IMPORTANCE_LOW));
            }
            String label;
            try {
                label = context.getPackageManager().getApplicationLabel(
                        context.getPackageManager().getApplicationInfo(packageName, 0)).toString();
            } catch (Exception e) {
                label = packageName;
            }
            manager.notify(packageName.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notif_backup_done, label))
                    .build());
        }
    }
}
