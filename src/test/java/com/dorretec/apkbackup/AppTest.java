/*
 * Checks the App class at start-up and its process-wide bitmap cache. The first test confirms that
 * launching the application installs an HTTP response cache and registers an AutoBackupReceiver,
 * then shows that icons loaded for the main list end up in that cache under the package name. The
 * second pins the cache's put rules: the first bitmap for a key stays, null is never stored, and
 * removeBitmap clears a key.
 */
package com.dorretec.apkbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.HttpResponseCache;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startUpInstallsTheCachesAndTheInstallReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test application is App, so its start-up code has already run before the body.
        assertTrue(app instanceof App);
        assertNotNull(HttpResponseCache.getInstalled());
        boolean receiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // One AutoBackupReceiver anywhere among the registered receivers is enough.
            receiver |= wrapper.getBroadcastReceiver() instanceof AutoBackupReceiver;
        }
        assertTrue(receiver);

        TestApps.install("alpha", "Alpha", 0, 0, 0);
        // Gives the package a plain drawable icon, which the adapter turns into a bitmap.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.alpha", new ColorDrawable(Color.RED));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.list_main);
        // Building row 0 starts that row's icon load. The bitmap arrives asynchronously, so the
        // test polls the cache by package name.
        list.getAdapter().getView(0, null, list);
        TestApps.idleUntil(() -> App.getBitmap(((AppListAdapter2.AppInfo) list.getAdapter().getItem(0)).getPackageName()) != null);
        assertNotNull(App.getBitmap(((AppListAdapter2.AppInfo) list.getAdapter().getItem(0)).getPackageName()));
    }

    @Test
    public void bitmapCacheKeepsTheFirstBitmapAndNoNull() {
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        App.putBitmap("key", first);
        // A second put for the same key, with an 8x8 bitmap, leaves the 4x4 one in place.
        App.putBitmap("key", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertSame(first, App.getBitmap("key"));
        // A null bitmap is never stored, so the lookup below gives null.
        App.putBitmap("none", null);
        assertNull(App.getBitmap("none"));
        App.removeBitmap("key");
        assertNull(App.getBitmap("key"));
    }
}
