/*
 * RelativeLayout subclass with only a Context constructor, so create it in code.
 */
package com.dorretec.apkbackup;

import android.content.Context;
import android.widget.RelativeLayout;

public class RelativeContainer extends RelativeLayout {
	public RelativeContainer(Context context) {
		super(context);
	}
}
