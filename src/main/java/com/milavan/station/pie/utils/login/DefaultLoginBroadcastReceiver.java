/*
 * Receives login broadcasts and forwards each one to an ILoginCallBack by matching the intent
 * action to a LoginAction constant by name.
 */
package com.milavan.station.pie.utils.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.login4android.broadcast.LoginAction;

/**
 * Turns each login broadcast into the matching call on its callback: success, failure, cancel or
 * logout. Actions it does not know are ignored.
 */
public class DefaultLoginBroadcastReceiver extends BroadcastReceiver {
    private final ILoginCallBack callBack;

    public DefaultLoginBroadcastReceiver(ILoginCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an action or a callback there is nothing to dispatch.
        if (intent == null || intent.getAction() == null || callBack == null) {
            return;
        }
        LoginAction action;
        try {
            // valueOf needs the action string to equal a constant's name exactly; any other action
            // throws and is dropped.
            action = LoginAction.valueOf(intent.getAction());
        } catch (IllegalArgumentException e) {
            return;
        }
        switch (action) {
            case NOTIFY_LOGIN_SUCCESS:
                callBack.onSuccess();
                break;
            case NOTIFY_LOGIN_FAILED:
                callBack.onFailed();
                break;
            case NOTIFY_LOGIN_CANCEL:
                callBack.onCancel();
                break;
            case NOTIFY_LOGOUT:
                callBack.onLogout();
                break;
            // The remaining LoginAction constants are received but trigger no callback.
            default:
                break;
        }
    }
}
