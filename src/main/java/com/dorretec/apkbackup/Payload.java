/*
 * Marker interface with no methods, for objects sent to a PayloadListener.
 */
package com.dorretec.apkbackup;

public interface Payload {
}
