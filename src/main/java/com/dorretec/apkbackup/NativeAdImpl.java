package com.dorretec.apkbackup;

/**
 * The ad's data object that a NativeAd returns from getNativeData and the holder hands on to the
 * delegate.
 */
public class NativeAdImpl {
}
