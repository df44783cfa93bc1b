// Stand-in for the crash-reporting SDK's start-up: starts each kit it is given and each
// kit of a group. Nothing is sent anywhere.
package com.dorretec.apkbackup;

import android.content.Context;

public final class CrashReporter {
    public static void init(Context context, SdkKit... kits) {
        for (SdkKit kit : kits) {
            // Runs each kit's start-up synchronously here, unlike the SDK, which uses background
            // threads.
            kit.doInBackground();
            if (kit instanceof SdkKitGroup) {
                for (SdkKit member : ((SdkKitGroup) kit).getKits()) {
                    member.doInBackground();
                }
            }
        }
    }
}
