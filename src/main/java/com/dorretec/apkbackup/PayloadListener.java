/*
 * Callback that receives one Payload per onPayload call.
 */
package com.dorretec.apkbackup;

public interface PayloadListener {
	void onPayload(Payload payload);
}
