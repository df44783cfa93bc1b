/*
 * Deprecated abstract content ad adding text fields, an icon, images and a video controller to
 * NativeAd; NativeAdViewHolder unwraps it through getNativeData, and OnLoadedListener reports a
 * loaded ad.
 */
package com.dorretec.apkbackup;

import java.util.List;

@Deprecated
public abstract class NativeAdContent extends NativeAd {

	public interface OnLoadedListener {
		void onNativeAdLoaded(NativeAdContent nativeAdContent);
	}

	public abstract CharSequence getAdvertiser();

	public abstract CharSequence getBody();

	public abstract CharSequence getCallToAction();

	public abstract CharSequence getHeadline();

	public abstract Image getIcon();

	public abstract List<Image> getImages();

	public abstract com.google.android.gms.ads.VideoController getVideoController();
}
