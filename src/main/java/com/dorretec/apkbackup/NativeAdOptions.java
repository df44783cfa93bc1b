/*
 * Native ad request options built through Builder: each setter records one choice and returns the
 * builder for chaining, and build copies every field into a new NativeAdOptions whose fields are
 * final. Changing a builder afterwards does not affect options already built.
 */
package com.dorretec.apkbackup;

@com.google.android.gms.internal.ads.dv
public final class NativeAdOptions {

	public static final class Builder {

		/**
		 * Defaults kept when a setter is not called: false for the flags, imageOrientation -1,
		 * adChoicesPlacement 1 and null videoOptions.
		 */
		private boolean requestMultipleImages = false;

		private int imageOrientation = -1;

		private boolean returnUrlsForImages = false;

		private int adChoicesPlacement = 1;

		private com.google.android.gms.ads.VideoOptions videoOptions;

		private boolean startMuted = false;

		public final Builder setAdChoicesPlacement(int adChoicesPlacement) {
			this.adChoicesPlacement = adChoicesPlacement;
			return this;
		}

		public final NativeAdOptions build() {
			return new NativeAdOptions(this);
		}

		public final Builder setImageOrientation(int imageOrientation) {
			this.imageOrientation = imageOrientation;
			return this;
		}

		public final Builder setRequestMultipleImages(boolean requestMultipleImages) {
			this.requestMultipleImages = requestMultipleImages;
			return this;
		}

		public final Builder setReturnUrlsForImages(boolean returnUrlsForImages) {
			this.returnUrlsForImages = returnUrlsForImages;
			return this;
		}

		public final Builder setVideoOptions(com.google.android.gms.ads.VideoOptions videoOptions) {
			this.videoOptions = videoOptions;
			return this;
		}

    }

	private final boolean requestMultipleImages;

	private final int imageOrientation;

	private final boolean returnUrlsForImages;

	private final int adChoicesPlacement;

	private final com.google.android.gms.ads.VideoOptions videoOptions;

	private final boolean startMuted;

	/**
	 * Takes the builder's values at build time; videoOptions is shared by reference, not copied.
	 */
	private NativeAdOptions(Builder builder) {
		requestMultipleImages = builder.requestMultipleImages;
		imageOrientation = builder.imageOrientation;
		returnUrlsForImages = builder.returnUrlsForImages;
		adChoicesPlacement = builder.adChoicesPlacement;
		videoOptions = builder.videoOptions;
		startMuted = builder.startMuted;
	}

	public final int getAdChoicesPlacement() {
		return adChoicesPlacement;
	}

	public final int getImageOrientation() {
		return imageOrientation;
	}

	public final com.google.android.gms.ads.VideoOptions getVideoOptions() {
		return videoOptions;
	}

	public final boolean isRequestMultipleImages() {
		return requestMultipleImages;
	}

	public final boolean isReturnUrlsForImages() {
		return returnUrlsForImages;
	}

	public final boolean isStartMuted() {
		return startMuted;
	}
}
