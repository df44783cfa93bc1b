// Stand-in for one kit of the crash-reporting SDK; its start-up work does nothing.
package com.dorretec.apkbackup;

public class TertiaryKit extends SdkKit {
    @Override
    public String a() {
        return "2.9.5.27";
    }

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:answers";
    }

    @Override
    protected Object e() {
        return null;
    }
}
