/*
 * Sets up process-wide services when the application starts and holds a shared, memory-bounded
 * bitmap cache keyed by string. onCreate starts crash reporting, analytics, ads and TLS, builds
 * the cache, registers the install receiver at runtime and installs an HTTP response cache. The
 * static bitmap helpers all use the cache field, which only onCreate assigns, so they may be
 * called only after the Application has been created.
 */
package com.dorretec.apkbackup;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.HttpResponseCache;
import android.util.LruCache;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class App extends Application {
    /**
     * Assigned once in onCreate. Entry sizes are counted in kilobytes, the same unit as the
     * capacity computed there.
     */
    private static LruCache<String, Bitmap> cache;

    public static Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        Bitmap bitmapLoaded = getBitmap(key);
        // Keeps the first bitmap stored under a key instead of replacing it. Null is skipped
        // because LruCache rejects null values.
        if (bitmapLoaded == null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public static void removeBitmap(String key) {
        Bitmap bitmapLoaded = getBitmap(key);
        if (bitmapLoaded != null) {
            cache.remove(key);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Crashlytics
        CrashReporter.init(this, new Crashlytics());

        //Firebase Analytics
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Both values are in milliseconds. A session must last 5 seconds to count, and it ends
        // after 1,000,000 ms (about 16.7 minutes) of inactivity.
        firebaseAnalytics.setMinimumSessionDuration(5000L);
        firebaseAnalytics.setSessionTimeoutDuration(1000000L);

        //Admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //Cache image bitmap, sized in kilobytes
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // One eighth of the heap limit, in KB. With a 256 MB limit, maxMemory is 262144 and the
        // cache holds 32768 KB.
        int cacheSize = maxMemory / 8;
        cache = new LruCache<String, Bitmap>(cacheSize) {

            private int sizeInKb(String key, Bitmap bitmap) {
                // Uses integer division, so a bitmap under 1 KB weighs 0 and does not count toward
                // the limit.
                return bitmap.getByteCount() / 1024;
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return sizeInKb(key, bitmap);
            }
        };

        //TLS
        try {
            // Each of the caught failures is only printed, and startup continues without the
            // updated provider or TLS context.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        //Auto backup of installed apps: registered here, since from Android 8 a receiver declared
        //only in the manifest does not hear installs
        IntentFilter installs = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        installs.addDataScheme("package");
        registerReceiver(new AutoBackupReceiver(), installs);

        //HTTP Caching
        try {
            // 10485760 bytes is 10 MB, kept in an http folder under the cache directory. If
            // installation fails, requests simply run without a response cache.
            HttpResponseCache.install(new File(getCacheDir(), "http"), 10485760L);
        } catch (IOException e) {
        }

    }

}
