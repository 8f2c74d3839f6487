/*
 * Static wrapper over android.util.Log with a fixed tag and a global debug switch.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

/**
 * Logging for the sync library. Callers guard verbose output with {@code if (LOG.debugMode)};
 * i and d print only in debug mode, w and e always print.
 */
public class LOG {

    private static final String TAG = "CDSS";

    /**
     * Public, so it can also be set directly; openDebugMode only ever sets it to true.
     */
    public static boolean debugMode = false;

    public static void openDebugMode() {
        debugMode = true;
    }

    public static void i(String msg) {
        if (debugMode) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (debugMode) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    private LOG() {
    }
}
