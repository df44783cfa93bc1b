/*
 * Callbacks with empty default bodies; subclasses override only the events they need, each
 * receiving its data in a Bundle.
 */
package com.dorretec.apkbackup;

import android.net.Uri;
import android.os.Bundle;

public class BundleCallbacks {
	public void onCodeResult(int code, Bundle result) {
	}

	public void onUriResult(int code, Uri uri, boolean permissions, Bundle extra) {
	}

	public void onBundle(Bundle data) {
	}

	public void onStringEvent(String event, Bundle data) {
	}

	public void onNamedEvent(String name, Bundle message) {
	}
}
