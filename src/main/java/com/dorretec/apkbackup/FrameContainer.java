/*
 * FrameLayout subclass with only a Context constructor, so create it in code.
 */
package com.dorretec.apkbackup;

import android.content.Context;
import android.widget.FrameLayout;

public class FrameContainer extends FrameLayout {
	public FrameContainer(Context context) {
		super(context);
	}
}
