// Stand-in for the ads SDK's MobileAds: no ad server is reached here; it only keeps the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
