/*
 * Routes the no-argument failure and cancel callbacks of LoginCallBack into the overridable
 * variants that take a LoginAction, so subclasses override only the cases they need.
 */
package com.milavan.station.pie.utils.login;

import com.taobao.login4android.broadcast.LoginAction;

public class SimpleLoginCallBack extends LoginCallBack {
    @Override
    public void onSuccess() {

    }

    /**
     * Empty by default; override it to react to a failure together with the action that was passed
     * in.
     */
    public void onFailed(LoginAction action){}

    public void onCancel(LoginAction action){}


    @Override
    public final void onFailed() {
        onFailed(LoginAction.NOTIFY_LOGIN_FAILED);
    }

    @Override
    public final void onCancel() {
        onCancel(LoginAction.NOTIFY_LOGIN_CANCEL);
    }

    @Override
    public final void onLogout() {
        onSuccess();
    }

    @Override
    public final void isInLogin() {
        onFailed(LoginAction.NOTIFY_LOGIN_SUCCESS);
    }
}
