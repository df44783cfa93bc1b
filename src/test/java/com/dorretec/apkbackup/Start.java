/*
 * Builds the screen named by -Dscreen the way a user would reach it, then prints and draws it.
 * Every non-main screen starts from MainActivity with every list row tapped. Each following screen
 * is built by open from the intent the previous one recorded, and open waits for that screen's
 * list to load. The fixed qualifiers and native graphics mode give a real drawing of a phone-sized
 * screen.
 */
package com.dorretec.apkbackup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its Robolectric host: boots App and the launcher screen with the two sample
 * apps installed, or, with -Dscreen=archive, settings or wifi, opens that screen through the menus
 * (the archive after a tap has backed each app up). Prints the texts shown and saves
 * target/screen-NAME.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // An unset or empty property means main; any other unknown name takes the archive path, so
        // -Dscreen=foo saves the archive as screen-foo.png.
        String screen = System.getProperty("screen", "");
        screen = screen.isEmpty() ? "main" : screen;
        TestApps.install("alpha", "Alpha", 0, System.currentTimeMillis(), 0);
        TestApps.install("beta", "Beta", 0, System.currentTimeMillis(), 0);
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        if (!screen.equals("main")) {
            ListView list = activity.findViewById(R.id.list_main);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shadowOf(list).performItemClick(i);
            }
            // Main starts settings and archive for a result; wifi is then started from the archive
            // by a plain start.
            shadowOf(activity).clickMenuItem(screen.equals("settings") ? R.id.action_settings : R.id.action_archive);
            activity = open(activity, shadowOf(activity).getNextStartedActivityForResult().intent);
            if (screen.equals("wifi")) {
                shadowOf(activity).clickMenuItem(R.id.action_download);
                activity = open(activity, shadowOf(activity).getNextStartedActivity());
            }
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle());
        print(root);
        // A 360 by 640 dp screen at xhdpi (density 2) makes the decor view about 720 by 1280
        // pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and a missing target folder makes
        // FileOutputStream throw.
        File file = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * A screen without list_apk returns at once; idleUntil gives up silently, so a list still
     * empty after it is printed as it is.
     */
    private static Activity open(Activity from, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ListView list = activity.findViewById(R.id.list_apk);
        TestApps.idleUntil(() -> list == null || list.getAdapter() != null);
        return activity;
    }

    /**
     * Walks depth first; a view that is not VISIBLE hides its whole subtree, and empty texts print
     * nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
