/*
 * Callback that receives two strings, k and v, through onPairChanged.
 */
package com.dorretec.apkbackup;

public interface StringPairListener {
	void onPairChanged(String k, String v);
}
