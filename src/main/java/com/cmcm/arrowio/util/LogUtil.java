/*
 * Debug-level logging under one tag; d and showLog do the same thing.
 */
package com.cmcm.arrowio.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "arrowio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void showLog(String msg) {
        Log.d(TAG, msg);
    }
}
