/*
 * Stand-in for the AppMonitor statistics SDK: counters and alarms are only written to the log.
 */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

public class AppMonitor {

    private static final String TAG = "AppMonitor";

    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            Log.d(TAG, "counter " + module + "/" + monitorPoint + " +" + value);
        }
    }

    public static class Alarm {
        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.d(TAG, "alarm fail " + module + "/" + monitorPoint + " " + errorCode + ": " + errorMsg);
        }
    }
}
