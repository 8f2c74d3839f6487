/*
 * Static read-only accessors for the current login state, each asking the Login library at call
 * time. isLogin checks whether the session is valid, and toLogin relies on it to decide whether to
 * report success right away.
 */
package com.milavan.station.pie.utils.login;

import com.taobao.login4android.Login;

public class MilavanLoginInfo {

    public static boolean isLogin() {
        return Login.checkSessionValid();
    }

    public static String getSid() {
        return Login.getSid();
    }

    public static String getEcode() {
        return Login.getEcode();
    }

    public static String getUserId() {
        return Login.getUserId();
    }

    public static String getNick() {
        return Login.getNick();
    }

    public static String getUserName() {
        return Login.getUserName();
    }

    public static String getHeadPicLink() {
        return Login.getHeadPicLink();
    }

    public static String getToken() {
        return Login.getLoginToken();
    }

    public static String getSsoToken() {
        return Login.getSsoToken();
    }

    public static boolean getCommentUsed(){
        return Login.getCommentUsed();
    }
}
