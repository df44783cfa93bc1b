// Stand-in for the ads SDK's VideoOptions, handed through NativeAdOptions.
package com.google.android.gms.ads;

public final class VideoOptions {
}
