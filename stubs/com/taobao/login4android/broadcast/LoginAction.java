/*
 * Stand-in for the sign-in SDK's login result actions. Each constant's name is the Intent action
 * that the stand-in Login announces on the channel LoginBroadcastHelper registers on.
 */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT
}
