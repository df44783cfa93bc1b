// Stand-in for the ads SDK's AdRequest and its builder c.a; a request carries nothing here.
package com.google.android.gms.ads;

public final class c {
    public static final class a {
        public c a() {
            return new c();
        }
    }
}
