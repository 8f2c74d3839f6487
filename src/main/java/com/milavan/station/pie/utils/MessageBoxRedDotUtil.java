/*
 * Reads and sets a new-message flag in preferences, stored per logged-in user id.
 */
package com.milavan.station.pie.utils;

import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.utils.storage.SharePreferenceHelper;
import com.taobao.login4android.Login;

public final class MessageBoxRedDotUtil {

    public static boolean newMessage() {
        // Without a valid session there is no user id, so the method reports false.
        if (Login.checkSessionValid()) {
            return SharePreferenceHelper.getInstance(GrabPieApplication.application).hasNewMessage(Login.getUserId());
        }
        return false;
    }

    public static void markNewMessage(boolean hasNewMessage) {
        // Without a valid session, marking does nothing.
        if (Login.checkSessionValid()) {
            SharePreferenceHelper.getInstance(GrabPieApplication.application).markNewBoxMessage(Login.getUserId(), hasNewMessage);
        }
    }

}
