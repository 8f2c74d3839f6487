/*
 * Writes info and warning messages to the Android log under one fixed tag, but only while
 * SecurityConfig.enabled is true; otherwise every call does nothing.
 */
package com.alibaba.wireless.security.framework.log;

import android.util.Log;

import com.alibaba.wireless.security.SecurityConfig;

public class SecurityLog {
    private static String tag = "SGFramework";

    public static void info(String msg) {
        if (SecurityConfig.enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg, Throwable t) {
        if (SecurityConfig.enabled) {
            Log.w(tag, msg, t);
        }
    }
}
