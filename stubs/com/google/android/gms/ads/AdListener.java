// Stand-in for the ads SDK's AdListener: onAdLoaded when an ad is loaded, onAdFailedToLoad when
// loading failed.
package com.google.android.gms.ads;

/**
 * The SDK's listener has more callbacks, such as onAdOpened.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
