package com.dorretec.apkbackup;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewHelper {
    public static boolean isLaidOut(View view) {
        return ViewCompat.isLaidOut(view);
    }
}
