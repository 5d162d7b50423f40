/*
 * Writes debug and error messages to the Android log under one fixed tag; e also logs the
 * throwable.
 */
package com.albevik.o2o.texture;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NiceVideoPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg,tr);
    }
}
