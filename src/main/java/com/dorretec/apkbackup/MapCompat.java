package com.dorretec.apkbackup;

import android.support.v4.util.ArrayMap;

/**
 * The support library's ArrayMap under the name that the delayed transition uses.
 */
public class MapCompat<K, V> extends ArrayMap<K, V> {
}
