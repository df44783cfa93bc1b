/*
 * Abstract native ad base: subclasses hand out their underlying data through getNativeData, and
 * Image exposes a drawable, scale and uri.
 */
package com.dorretec.apkbackup;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

	public static abstract class ExtraData {
	}

	public static abstract class Image {

		public abstract Drawable getDrawable();

		public abstract double getScale();

		public abstract Uri getUri();

    }

	protected abstract Object getNativeData();
}
