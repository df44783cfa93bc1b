/*
 * Drives the main screen, which lists installed apps and backs them up on tap, with test packages
 * installed through TestApps. listed() keeps only com.example. packages, so counts and order
 * ignore other packages the test runtime reports, and position() finds a row by identity. The
 * tests cover the storage permission request, hiding system apps until the setting is turned on,
 * search filtering, a saved sort order reused by later activities, single-tap backup with its
 * success and failure toasts, and the menu's archive and settings screens, including how their
 * RefreshMain result decides whether the list reloads.
 */
package com.dorretec.apkbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<AppListAdapter2.AppInfo> listed(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list_main);
        List<AppListAdapter2.AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppListAdapter2.AppInfo app = (AppListAdapter2.AppInfo) list.getAdapter().getItem(i);
            // Other packages, such as this app's own, are left out so counts and positions depend
            // only on the test packages.
            if (app.getPackageName().startsWith("com.example.")) {
                apps.add(app);
            }
        }
        return apps;
    }

    private static MenuBuilder menu(MainActivity activity) {
        // A fresh MenuBuilder filled by onCreateOptionsMenu gives direct access to the items and
        // their action views.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void listsInstalledAppsAndSystemAppsOnlyWhenShown() throws Exception {
        TestApps.install("alpha", "Alpha", 3000, 1000L, 0);
        TestApps.install("beta", "Beta", 1000, 2000L, ApplicationInfo.FLAG_SYSTEM);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The storage permission is requested as soon as the screen starts.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        List<AppListAdapter2.AppInfo> apps = listed(activity);
        // Beta is flagged as a system app and stays hidden by default.
        assertEquals(1, apps.size());
        AppListAdapter2.AppInfo alpha = apps.get(0);
        assertEquals("Alpha", alpha.getName());
        assertEquals(3000, alpha.getSize());
        assertEquals(1000L, alpha.getInstallDate());
        assertEquals("1.0", alpha.getVersion());
        assertFalse(alpha.isBackedUp());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent toSettings = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        // Toggles the system-apps setting, and back returns its result to the main screen, which
        // reloads and now includes Beta.
        settings.findViewById(R.id.rela_system).performClick();
        settings.onBackPressed();
        shadowOf(activity).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        apps = listed(activity);
        assertEquals(2, apps.size());
        assertEquals(0, apps.get(1).getType());
    }

    @Test
    public void searchFiltersTheList() throws Exception {
        TestApps.install("alpha", "Alpha", 1000, 1000L, 0);
        TestApps.install("beta", "Beta", 1000, 2000L, 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((SearchView) menu(activity).findItem(R.id.action_search).getActionView()).setQuery("bet", false);
        // The query is only set, not submitted, and filtering happens after the posted work runs.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.list_main);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Beta", ((AppListAdapter2.AppInfo) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void sortChoiceIsSavedAndUsedOnEveryLoad() throws Exception {
        TestApps.install("alpha", "Alpha", 1000, 1000L, 0);
        TestApps.install("beta", "Beta", 5000, 2000L, 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The default order lists Alpha first.
        assertEquals("Alpha", listed(activity).get(0).getName());
        MenuBuilder menu = menu(activity);
        // Sorting by size, largest first, is saved as mode 5 and reloads the list, so Beta (5000)
        // moves ahead.
        activity.onOptionsItemSelected(menu.findItem(R.id.sort_size_desc));
        assertEquals(5, PrefsHelper.getSortingMode(activity, 0));
        assertEquals("Beta", listed(activity).get(0).getName());
        // A new activity reads the saved mode, so the order survives.
        assertEquals("Beta", listed(Robolectric.setupActivity(MainActivity.class)).get(0).getName());
    }

    @Test
    public void tapBacksUpTheAppOrSaysItFailed() throws Exception {
        TestApps.install("alpha", "Alpha", 1000, 1000L, 0);
        // The source apk path is kept so Beta's copy can later be made to fail.
        File betaApk = new File(TestApps.install("beta", "Beta", 1000, 2000L, 0).applicationInfo.sourceDir);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.list_main);
        List<AppListAdapter2.AppInfo> apps = listed(activity);
        shadowOf(list).performItemClick(position(list, apps.get(0)));
        // The backup is named label_version.apk in the backup folder, and its path is stored under
        // the package name.
        File backup = new File(TestApps.backupDir(), "Alpha_1.0.apk");
        assertTrue(backup.isFile());
        assertEquals(backup.getPath(), PrefsHelper.getStoredString(activity, "com.example.alpha"));
        assertTrue(apps.get(0).isBackedUp());
        assertEquals("Alpha backed up", ShadowToast.getTextOfLatestToast());

        // With the source apk gone, the copy fails and the item stays not backed up.
        betaApk.delete();
        shadowOf(list).performItemClick(position(list, apps.get(1)));
        assertEquals("Backup of Beta failed", ShadowToast.getTextOfLatestToast());
        assertFalse(apps.get(1).isBackedUp());
    }

    @Test
    public void menuOpensArchiveAndSettingsAndReloadsOnRefresh() throws Exception {
        TestApps.install("alpha", "Alpha", 1000, 1000L, 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Backs Alpha up directly, so the first reload can show it as backed up.
        BackupUtils.backupApk(activity, "com.example.alpha");
        shadowOf(activity).clickMenuItem(R.id.action_archive);
        Intent archive = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ApkActivity.class.getName(), archive.getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // RefreshMain true reloads the list, and the backup shows.
        shadowOf(activity).receiveResult(archive, -1, new Intent().putExtra("RefreshMain", true));
        assertTrue(listed(activity).get(0).isBackedUp());
        BackupUtils.deleteAllBackups(activity);
        // After the backups are removed, RefreshMain false skips the reload, so the old mark
        // remains until a true result reloads it.
        shadowOf(activity).receiveResult(archive, -1, new Intent().putExtra("RefreshMain", false));
        assertTrue(listed(activity).get(0).isBackedUp());
        shadowOf(activity).receiveResult(archive, -1, new Intent().putExtra("RefreshMain", true));
        assertFalse(listed(activity).get(0).isBackedUp());
    }

    private static int position(ListView list, AppListAdapter2.AppInfo app) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compared by identity, since listed() hands back the adapter's own objects. -1 means
            // the item is not shown.
            if (list.getAdapter().getItem(i) == app) {
                return i;
            }
        }
        return -1;
    }
}
