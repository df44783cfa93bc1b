// Stand-in for one kit of the crash-reporting SDK; its start-up work does nothing.
package com.dorretec.apkbackup;

public class SecondaryKit extends SdkKit<Void> {
    @Override
    public String getVersion() {
        return "2.9.5.27";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:beta";
    }

    @Override
    protected Void doInBackground() {
        return null;
    }
}
