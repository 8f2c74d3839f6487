/*
 * Stand-in for the TBS statistics SDK: events are only logged.
 */
package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;

/**
 * Each call writes one debug line under the tag "TBS", with the varargs rendered by
 * Arrays.toString.
 */
public class TBS {

    private static final String TAG = "TBS";

    public static void uninit() {
        Log.d(TAG, "uninit");
    }

    public static class Page {
        public static void ctrlClicked(CT type, String name) {
            Log.d(TAG, "ctrlClicked " + type + " " + name);
        }
    }

    public static class Adv {
        public static void ctrlClicked(CT type, String name, String... kvs) {
            Log.d(TAG, "ctrlClicked " + type + " " + name + " " + Arrays.toString(kvs));
        }
    }

    public static class Ext {
        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            Log.d(TAG, "commitEvent " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + Arrays.toString(kvs));
        }
    }
}
