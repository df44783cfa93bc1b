/*
 * Drives the backup-archive screen under Robolectric against real .apk copies in the backup
 * folder. It covers listing order, pull-to-refresh, the empty and error states, the per-backup
 * dialog, select-all with bulk delete, the download entry and the banner layout. Each test opens
 * the activity through start(), which waits for the background load, and then reads the adapter,
 * toasts, started intents and the result intent. choose() and dialog() always act on the most
 * recently shown dialog, so the tap that opens a dialog must come before any read of it.
 */
package com.dorretec.apkbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApkActivityTest {
    private File alpha;
    private File beta;

    @Before
    public void backups() throws Exception {
        alpha = TestApps.copy("alpha", new File(TestApps.backupDir(), "Alpha_1.0.apk"));
        beta = TestApps.copy("beta", new File(TestApps.backupDir(), "Beta_2.0.apk"));
        // The modification times set the order: Beta (2,000,000 ms) is newer than Alpha (1,000,000
        // ms), so newest-first puts Beta at row 0.
        alpha.setLastModified(1000000L);
        beta.setLastModified(2000000L);
        // A non-.apk file in the same folder, which must never appear in the list.
        new File(TestApps.backupDir(), "notes.txt").createNewFile();
        // Maps the Beta package to its backup path, which the item-dialog test expects to be
        // cleared when that backup is deleted.
        PrefsHelper.saveStringPref(RuntimeEnvironment.getApplication(), "com.example.beta", beta.getPath());
    }

    private static ApkActivity start() throws Exception {
        // setupActivity runs create, start and resume, but the list is filled by a background
        // load, so the method polls until an adapter is set.
        ApkActivity activity = Robolectric.setupActivity(ApkActivity.class);
        ListView list = activity.findViewById(R.id.list_apk);
        TestApps.idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private static AlertDialog dialog() {
        // The cast relies on the activity showing support-library AlertDialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps an archive and picks an entry of its dialog.
     */
    private static void choose(ApkActivity activity, int position, int choice) {
        shadowOf((ListView) activity.findViewById(R.id.list_apk)).performItemClick(position);
        // Looks up the list on the newest dialog, so it only works after the row tap above has
        // opened that dialog.
        shadowOf((ListView) dialog().findViewById(R.id.list_archived)).performItemClick(choice);
    }

    @Test
    public void listsBackupsNewestFirstAndReloadsOnPull() throws Exception {
        ApkActivity activity = start();
        ListView list = activity.findViewById(R.id.list_apk);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Beta_2.0", ((AppListAdapter.AppItem) list.getAdapter().getItem(0)).getLabel());
        assertEquals("Alpha_1.0", ((AppListAdapter.AppItem) list.getAdapter().getItem(1)).getLabel());
        // The path label shows the absolute backup folder after a "Path : " prefix.
        assertEquals("Path : " + TestApps.backupDir().getAbsolutePath(), ((TextView) activity.findViewById(R.id.tv_path)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rela_empty).getVisibility());

        // The new copy keeps the current time as its modification time, so it is the newest and
        // must land at row 0 after the reload.
        TestApps.copy("alpha", new File(TestApps.backupDir(), "Gamma_3.0.apk"));
        activity.onRefresh();
        // Runs main-looper work that onRefresh posts, up to one second of fake time, before
        // polling for the reload.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestApps.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Gamma_3.0", ((AppListAdapter.AppItem) list.getAdapter().getItem(0)).getLabel());

        // A row still shown while a shorter list loads opens its own backup.
        java.util.List<Runnable> queued = new java.util.ArrayList<>();
        // Background tasks are only queued here, so the reload can be held while the old three-row
        // list is still shown.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        new File(TestApps.backupDir(), "Gamma_3.0.apk").delete();
        activity.onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Runs the held load by hand. Its result is posted to the paused main looper and not
        // applied yet, so the adapter still holds three rows.
        queued.get(0).run();
        // In the old list row 2 is Alpha. The dialog title proves the tap opened the row on
        // screen, not the pending two-item result.
        shadowOf(list).performItemClick(2);
        assertEquals("Alpha_1.0", ((TextView) dialog().findViewById(R.id.txt_title_archived)).getText().toString());
        // Delivering the posted result swaps in the two-item list.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void emptyFolderShowsEmptyViewAndMissingFolderTheError() throws Exception {
        alpha.delete();
        beta.delete();
        ApkActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_empty).getVisibility());

        new File(TestApps.backupDir(), "notes.txt").delete();
        // With the folder itself gone the load fails, and a toast starting with "Error: " replaces
        // the empty view.
        TestApps.backupDir().delete();
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    @Test
    public void installGoesThroughThePermissionAndMarksTheItem() throws Exception {
        ApkActivity activity = start();
        // Row 0 is Beta, and entry 0 of its dialog is install.
        choose(activity, 0, 0);
        // The package manager does not yet allow install requests, so the activity first opens the
        // unknown-sources settings screen for a result.
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", permission.getAction());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returns RESULT_OK (-1) once installs are allowed, which makes the activity toast and go
        // on to the installer.
        shadowOf(activity).receiveResult(permission, -1, new Intent());
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        // The started intent wraps the install intent in EXTRA_INTENT, as a chooser does.
        Intent installer = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(beta.getPath(), installer.getData().getPath());

        // Once Beta is installed, onResume re-checks it: the row shows the installed badge and "1"
        // is stored under the backup's path.
        TestApps.install("beta", "Beta", 0, 0, 0);
        activity.onResume();
        View row = ((ListView) activity.findViewById(R.id.list_apk)).getAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_installed).getVisibility());
        assertEquals("1", PrefsHelper.getStoredString(activity, beta.getPath()));
    }

    @Test
    public void itemDialogDeletesSendsOpensDriveAndShares() throws Exception {
        ApkActivity activity = start();
        // Entry 2 sends the file: the wrapped ACTION_SEND intent carries Beta's backup as its
        // stream.
        choose(activity, 0, 2);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(beta.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        choose(activity, 0, 4);
        // The share entry starts its intent from posted work, so the looper is idled before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://market.android.com/details?id=com.example.beta", share.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, starting an intent that no activity resolves fails, which sends
        // the Drive entry to its "not installed" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(activity, 0, 3);
        assertEquals("Google Drive is not installed", ShadowToast.getTextOfLatestToast());

        choose(activity, 0, 1);
        // The delete entry asks first, and the positive button confirms.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(beta.exists());
        // Deleting also removes the package's stored path, and a missing key reads back as "".
        assertEquals("", PrefsHelper.getStoredString(activity, "com.example.beta"));
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_apk)).getAdapter().getCount());
        assertEquals("Backup deleted", ShadowToast.getTextOfLatestToast());
        // Back after a deletion returns RefreshMain true, so the main screen reloads its backed-up
        // marks.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("RefreshMain", false));
    }

    @Test
    public void selectAllThenDeleteRemovesEveryCheckedBackup() throws Exception {
        ApkActivity activity = start();
        // Deleting with nothing checked only shows a toast.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals("No backup selected", ShadowToast.getTextOfLatestToast());

        // Row 1's checkbox is checked through a freshly built view of that row.
        ListView list = activity.findViewById(R.id.list_apk);
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb_check)).setChecked(true);
        assertEquals(1, activity.adapter.getCheckedCount());
        RoboMenuItem selectAll = new RoboMenuItem(R.id.action_selected);
        // Select-all toggles: with one row checked, the first press clears all (0) and the second
        // checks all (2).
        activity.onOptionsItemSelected(selectAll);
        assertEquals(0, activity.adapter.getCheckedCount());
        activity.onOptionsItemSelected(selectAll);
        assertEquals(2, activity.adapter.getCheckedCount());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // The confirmation text counts the checked backups, here 2.
        assertEquals("Delete 2 selected backups?", ((TextView) dialog().findViewById(R.id.txt_alert_delete_confirm)).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Deletion finishes in the background, so the test waits until both the list is empty and
        // the result toast is shown.
        TestApps.idleUntil(() -> list.getAdapter().getCount() == 0 && "2 backups deleted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("2 backups deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(alpha.exists() || beta.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_empty).getVisibility());
    }

    @Test
    public void downloadOpensTheWifiScreenAndHomeReturnsTheResult() throws Exception {
        ApkActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_download);
        assertEquals(ServerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Home finishes the activity with RefreshMain false, since nothing was deleted.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("RefreshMain", true));
    }

    @Test
    public void bannerShowsAPlaceholderAndPadsTheList() throws Exception {
        // buildActivity(...).setup() keeps the controller, so the laid-out activity can be
        // inspected.
        ActivityController<ApkActivity> controller = Robolectric.buildActivity(ApkActivity.class).setup();
        ApkActivity activity = controller.get();
        android.view.ViewGroup ads = activity.findViewById(R.id.rela_ads);
        // With no ad loaded, the ad area holds one visible placeholder.
        assertEquals(1, ads.getChildCount());
        assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
        // The list's bottom padding equals the icon size, so the last row can scroll clear of the
        // banner.
        assertEquals(ApkUtils.getIconSizeForScreen(activity), ((ListView) activity.findViewById(R.id.list_apk)).getPaddingBottom());
        View list = activity.findViewById(R.id.swipe_container);
        // The banner overlaps the list and shares its bottom edge.
        assertTrue(ads.getTop() > list.getTop() && ads.getTop() < list.getBottom());
        assertEquals(ads.getBottom(), list.getBottom());
    }
}
