// Stand-in for one kit of the crash-reporting SDK; its start-up work does nothing.
package com.dorretec.apkbackup;

public class PrimaryKit extends SdkKit {
    @Override
    public String a() {
        return "2.9.5.27";
    }

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:core";
    }

    @Override
    protected Object e() {
        return null;
    }
}
