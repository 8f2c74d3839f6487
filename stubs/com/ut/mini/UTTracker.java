/*
 * Stand-in for the user-tracking (UT) statistics SDK's tracker: page events are only logged.
 */
package com.ut.mini;

import android.util.Log;

import java.util.Map;

public class UTTracker {

    static final String TAG = "UTTracker";

    public void pageAppear(Object page) {
        Log.d(TAG, "pageAppear " + name(page));
    }

    public void pageAppear(Object page, String pageName) {
        Log.d(TAG, "pageAppear " + name(page) + " " + pageName);
    }

    public void pageDisAppear(Object page) {
        Log.d(TAG, "pageDisAppear " + name(page));
    }

    public void updatePageName(Object page, String pageName) {
        Log.d(TAG, "updatePageName " + name(page) + " " + pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        Log.d(TAG, "updatePageProperties " + name(page) + " " + properties);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        Log.d(TAG, "updateNextPageProperties " + properties);
    }

    private static String name(Object page) {
        return page == null ? "null" : page.getClass().getSimpleName();
    }
}
