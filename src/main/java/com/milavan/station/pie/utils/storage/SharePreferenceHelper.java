/*
 * Hands out a shared helper bound to the application context, through which callers read the app's
 * private preferences file and store per-user booleans. Every read or write opens the preferences
 * again through the context, so the helper itself caches no values.
 */
package com.milavan.station.pie.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.station.pie.etc.AppConstants;

/**
 * The app's one preferences file (AppConstants.SHAREPREFERENCE_NAME), reached through the
 * application context. Also keeps the per-user "new box message" flag behind the red dot.
 */
public class SharePreferenceHelper {

    /**
     * A key is this prefix plus the user id, e.g. user 42 uses new_box_message_42, and a null id
     * gives new_box_message_null.
     */
    private static final String KEY_NEW_BOX_MESSAGE_PREFIX = "new_box_message_";

    private static SharePreferenceHelper instance;

    private final Context mContext;

    private SharePreferenceHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Any context will do; the helper keeps its application context.
     */
    public static synchronized SharePreferenceHelper getInstance(Context context) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance instead of reusing the old one.
        if (instance == null || instance.mContext != appContext) {
            instance = new SharePreferenceHelper(appContext);
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(AppConstants.SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new editor each call; nothing is stored until the caller commits or applies it.
     */
    public SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }

    public boolean hasNewMessage(String userId) {
        // A user who was never marked reads as false.
        return getSharedPreferences().getBoolean(KEY_NEW_BOX_MESSAGE_PREFIX + userId, false);
    }

    public void markNewBoxMessage(String userId, boolean hasNewMessage) {
        // commit writes synchronously and blocks the calling thread until the write finishes.
        getSharedPreferencesEditor().putBoolean(KEY_NEW_BOX_MESSAGE_PREFIX + userId, hasNewMessage).commit();
    }
}
