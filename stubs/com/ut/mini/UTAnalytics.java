/*
 * Stand-in for the user-tracking (UT) statistics SDK: keeps its settings and hands out a tracker
 * that only logs.
 */
package com.ut.mini;

import android.app.Application;
import android.util.Log;

public class UTAnalytics {

    private static final UTAnalytics sInstance = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public void init(Application application, String appKey, String channel, String appVersion) {
        Log.d(UTTracker.TAG, "init appKey=" + appKey + " channel=" + channel + " version=" + appVersion);
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }
}
