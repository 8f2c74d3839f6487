/*
 * Stand-in for the sign-in SDK's Login entry point. A plain local sign-in, no credentials asked:
 * - init(...) restores the stored session (SharedPreferences "login4android_session") synchronously;
 * - login(..) signs in the account named by the system property "station.account" (user id; nick from
 *   "station.account.nick", default the user id) with a fresh random sid, stores it and announces
 *   NOTIFY_LOGIN_SUCCESS; with "station.account" unset or empty it announces NOTIFY_LOGIN_FAILED.
 *   The system property "station.login.result" = "failed" or "cancel" makes it announce that result
 *   instead, leaving the session as it was;
 * - logout clears the stored session and announces NOTIFY_LOGOUT.
 * Results go out through LoginBroadcastHelper's channel (local broadcasts, delivered on the main looper).
 * Getters return the session's values, null when nobody is signed in.
 */
package com.taobao.login4android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.session.ISession;

import java.util.UUID;

public class Login {

    public static final String PROPERTY_ACCOUNT = "station.account";
    public static final String PROPERTY_NICK = "station.account.nick";
    public static final String PROPERTY_RESULT = "station.login.result";

    private static final String TAG = "Login";
    private static final String PREFS = "login4android_session";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NICK = "nick";
    private static final String KEY_SID = "sid";
    private static final String KEY_ECODE = "ecode";

    private static Context sContext;
    private static LoginEnvType sEnvType;
    private static volatile Session sSession;

    private static final class Session {
        final String userId;
        final String nick;
        final String sid;
        final String ecode;

        Session(String userId, String nick, String sid, String ecode) {
            this.userId = userId;
            this.nick = nick;
            this.sid = sid;
            this.ecode = ecode;
        }
    }

    public static void init(Context context, String ttid, String appVersion, LoginEnvType envType) {
        init(context, ttid, appVersion, envType, null, null);
    }

    public static void init(Context context, String ttid, String productVersion, LoginEnvType envType,
                            ISession session, DefaultTaobaoAppProvider appProvider) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sEnvType = envType;
        LoginStatus.setLogining(false);
        SharedPreferences sp = prefs();
        String userId = sp.getString(KEY_USER_ID, null);
        String sid = sp.getString(KEY_SID, null);
        if (userId != null && sid != null) {
            sSession = new Session(userId, sp.getString(KEY_NICK, userId), sid, sp.getString(KEY_ECODE, null));
        } else {
            sSession = null;
        }
        Log.d(TAG, "init env=" + envType + " restored user=" + userId);
    }

    /** Signs in the account the settings name; the result is announced by broadcast. */
    public static void login(boolean showLoginUI) {
        LoginStatus.setLogining(true);
        LoginAction result;
        try {
            String forced = System.getProperty(PROPERTY_RESULT, "");
            String userId = System.getProperty(PROPERTY_ACCOUNT, "").trim();
            if ("cancel".equalsIgnoreCase(forced)) {
                result = LoginAction.NOTIFY_LOGIN_CANCEL;
            } else if ("failed".equalsIgnoreCase(forced) || userId.length() == 0 || sContext == null) {
                result = LoginAction.NOTIFY_LOGIN_FAILED;
            } else {
                String nick = System.getProperty(PROPERTY_NICK, "").trim();
                if (nick.length() == 0) {
                    nick = userId;
                }
                Session session = new Session(userId, nick, newToken(), newToken());
                prefs().edit()
                        .putString(KEY_USER_ID, session.userId)
                        .putString(KEY_NICK, session.nick)
                        .putString(KEY_SID, session.sid)
                        .putString(KEY_ECODE, session.ecode)
                        .commit();
                sSession = session;
                result = LoginAction.NOTIFY_LOGIN_SUCCESS;
            }
        } finally {
            LoginStatus.setLogining(false);
        }
        Log.d(TAG, "login -> " + result);
        LoginBroadcastHelper.sendLoginBroadcast(sContext, result);
    }

    public static void logout() {
        logout(null);
    }

    public static void logout(Context context) {
        if (sContext == null && context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        sSession = null;
        if (sContext != null) {
            prefs().edit().clear().commit();
        }
        Log.d(TAG, "logout");
        LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGOUT);
    }

    public static boolean checkSessionValid() {
        return sSession != null;
    }

    public static String getUserId() {
        Session s = sSession;
        return s != null ? s.userId : null;
    }

    public static String getSid() {
        Session s = sSession;
        return s != null ? s.sid : null;
    }

    public static String getNick() {
        Session s = sSession;
        return s != null ? s.nick : null;
    }

    public static String getUserName() {
        return getNick();
    }

    public static String getEcode() {
        Session s = sSession;
        return s != null ? s.ecode : null;
    }

    /** The stand-in has no picture for an account. */
    public static String getHeadPicLink() {
        return null;
    }

    /** The stand-in's one token is the session id. */
    public static String getLoginToken() {
        return getSid();
    }

    public static String getSsoToken() {
        return getSid();
    }

    public static boolean getCommentUsed() {
        return false;
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
