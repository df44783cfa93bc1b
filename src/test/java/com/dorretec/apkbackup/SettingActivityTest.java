/*
 * Drives the settings screen under Robolectric and checks what it leaves behind: stored toggles,
 * the backup folder and its records, started intents and the result it hands back. Clicks go to
 * the row layouts, not to the checkboxes. Effects are read back through PrefsHelper, a freshly
 * created activity, the latest recorded dialog or toast, or the shadow's queue of started intents.
 * Work posted to the main thread runs only when a test idles the main looper, so wipe and the
 * broadcast test do that before asserting.
 */
package com.dorretec.apkbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static boolean checked(SettingActivity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /**
     * Checks that the wipe prompt names the backup folder's absolute path and confirms it. It then
     * idles the main looper so that whatever the confirmation posted has run before the caller
     * reads the toast.
     */
    private static void wipe(SettingActivity activity) {
        activity.findViewById(R.id.rela_wipe).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete every backup in " + TestApps.backupDir().getAbsolutePath() + "?",
                ((TextView) dialog.findViewById(R.id.tv_wipe_dialog_desc)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsFlipTheStoredTogglesAndNotificationNeedsAutoBackup() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Auto-backup starts off, so the notification box is disabled and a click on its row
        // stores nothing.
        assertFalse(activity.findViewById(R.id.cb_auto_backup_notif).isEnabled());
        activity.findViewById(R.id.rela_auto_backup_notif).performClick();
        assertFalse(PrefsHelper.isAutoBackupNotif(activity, false));

        // Auto-backup must be switched on first because that enables the notification row; only
        // then does the next click flip the notification flag.
        activity.findViewById(R.id.rela_auto_backup).performClick();
        activity.findViewById(R.id.rela_auto_backup_notif).performClick();
        activity.findViewById(R.id.rela_system).performClick();
        assertTrue(PrefsHelper.isAutoBackup(activity, false) && PrefsHelper.isAutoBackupNotif(activity, false) && PrefsHelper.isShowSystemApps(activity, false));
        assertTrue(activity.findViewById(R.id.txt_auto_backup_notif).isEnabled());

        // A fresh activity knows the flags only from storage, so its checked boxes show that the
        // clicks were saved.
        activity = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(checked(activity, R.id.cb_auto_backup) && checked(activity, R.id.cb_auto_backup_notif) && checked(activity, R.id.cb_system));
        activity.findViewById(R.id.rela_auto_backup).performClick();
        assertFalse(checked(activity, R.id.cb_auto_backup));
        // Turning auto-backup off disables the notification row but leaves its stored flag true.
        assertFalse(activity.findViewById(R.id.rela_auto_backup_notif).isEnabled());
        assertTrue(PrefsHelper.isAutoBackupNotif(activity, false));
    }

    @Test
    public void wipeDeletesTheBackupsAndTheirRecords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets up one backup file and a record, keyed by package name, that holds its path; a wipe
        // clears both.
        File alpha = TestApps.copy("alpha", new File(TestApps.backupDir(), "Alpha_1.0.apk"));
        PrefsHelper.saveStringPref(context, "com.example.alpha", alpha.getPath());
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        wipe(activity);
        assertEquals("All backups deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(alpha.exists());
        assertEquals("", PrefsHelper.getStoredString(context, "com.example.alpha"));
        wipe(activity);
        assertEquals("There are no backups", ShadowToast.getTextOfLatestToast());

        // mkdirs creates both folder and folder/kept as directories; with that tree in the backup
        // folder, the wipe reports a partial failure.
        File folder = new File(TestApps.backupDir(), "folder");
        new File(folder, "kept").mkdirs();
        wipe(activity);
        assertEquals("Some backups could not be deleted", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // The default passed here is false, so only a stored true passes.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("RefreshMain", false));
    }

    @Test
    public void homeReturnsNoRefreshWithoutAWipe() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // The default passed here is true, so the assert holds only if the result carries
        // RefreshMain set to false, not if the extra is absent.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("RefreshMain", true));
    }

    @Test
    public void aboutAndLinksStartTheirIntents() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.rela_about).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("APK Backup 1.0", ((TextView) dialog.findViewById(R.id.tv_title_about)).getText().toString());
        assertEquals("\u00A9" + Calendar.getInstance().get(Calendar.YEAR) + " developer.example",
                ((TextView) dialog.findViewById(R.id.tv_copyright_about)).getText().toString());
        dialog.findViewById(R.id.tv_devemail_about).performClick();
        // Mail, share and feedback are started as a wrapper whose EXTRA_INTENT holds the intent
        // the app built; getNextStartedActivity takes the oldest recorded start.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto URI, the scheme-specific part is the address alone.
        assertEquals("dev@developer.example", mail.getData().getSchemeSpecificPart());
        dialog.findViewById(R.id.tv_privacy).performClick();
        // The privacy link starts its view intent unwrapped.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.rela_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.dorretec.apkbackup"));
        activity.findViewById(R.id.rela_feedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("APK Backup feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.rela_more).performClick();
        assertEquals("market://search?q=pub:Dorretec", shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.dorretec.apkbackup";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only a browser for exactly this page is registered, and checkActivities(true) makes
        // Robolectric throw when an intent resolves to nothing, so the rate row has to end up
        // starting the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rela_rate).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedAppIsBackedUpWhileAutoBackupIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Installs Alpha with version 1.0 from TestApps, which matches the expected Alpha_1.0.apk
        // name.
        TestApps.install("alpha", "Alpha", 0, 0, 0);
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.alpha", null));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.sendBroadcast(installed);
        ShadowLooper.idleMainLooper();
        // Auto-backup is off by default, so this broadcast writes nothing.
        assertFalse(new File(TestApps.backupDir(), "Alpha_1.0.apk").exists());

        PrefsHelper.setAutoBackup(context, true);
        context.sendBroadcast(installed);
        ShadowLooper.idleMainLooper();
        assertTrue(new File(TestApps.backupDir(), "Alpha_1.0.apk").exists());
        // With notifications off, none is posted.
        assertEquals(0, shadowOf(notifications).size());

        PrefsHelper.setAutoBackupNotif(context, true);
        context.sendBroadcast(installed);
        ShadowLooper.idleMainLooper();
        // No notification was posted before, so index 0 is the one for this third backup.
        assertEquals("Alpha was backed up", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }
}
