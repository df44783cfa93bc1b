// Stand-in for the ads SDK's AdListener: a() when an ad is loaded, a(int) when loading failed.
package com.google.android.gms.ads;

public abstract class a {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
