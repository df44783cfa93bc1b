/*
 * Deprecated wrapper around the Google Mobile Ads AdSize: each instance holds one such size and
 * forwards width, height, equality, hash code and text to it. The constants build their wrapped
 * sizes through the private constructor.
 */
package com.dorretec.apkbackup;

@Deprecated
public final class AdSize {
	/**
	 * The -1 and -2 dimensions go unchanged into the wrapped size, so getWidth and getHeight
	 * return them as they are.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2, "mb");
	public static final AdSize BANNER = new AdSize(320, 50, "mb");
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
	public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
	public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
	public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");

	private final com.google.android.gms.ads.AdSize adSize;

	public AdSize(com.google.android.gms.ads.AdSize adSize) {
		this.adSize = adSize;
	}

	private AdSize(int width, int height, String type) {
		this(new com.google.android.gms.ads.AdSize(width, height));
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof AdSize)) {
			return false;
		}
		AdSize adSize = (AdSize) obj;
		return this.adSize.equals(adSize.adSize);
	}

	public final int getHeight() {
		return this.adSize.getHeight();
	}

	public final int getWidth() {
		return this.adSize.getWidth();
	}

	@Override
	public final int hashCode() {
		return this.adSize.hashCode();
	}

	@Override
	public final String toString() {
		return this.adSize.toString();
	}
}
