// Stand-in for the crash-reporting SDK's kit: getVersion() its version, getIdentifier() its
// identifier, doInBackground() the work it does at start-up. Nothing is sent anywhere.
package com.dorretec.apkbackup;

public abstract class SdkKit<Result> {
    public abstract String getVersion();

    public abstract String getIdentifier();

    protected abstract Result doInBackground();
}
