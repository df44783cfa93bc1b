// Stand-in for the crash-reporting SDK's kit: a() its version, b() its identifier, e() the work it
// does at start-up. Nothing is sent anywhere.
package com.dorretec.apkbackup;

public abstract class SdkKit {
    public abstract String a();

    public abstract String b();

    protected abstract Object e();
}
