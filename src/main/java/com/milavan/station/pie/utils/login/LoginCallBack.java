/*
 * No-op base implementation of ILoginCallBack, so callers override only the events they need.
 */
package com.milavan.station.pie.utils.login;

public class LoginCallBack implements ILoginCallBack {
    public LoginCallBack() {
    }

    public void onSuccess() {
    }

    public void onFailed() {
    }

    public void onCancel() {
    }

    public void onLogout() {
    }

    public void isInLogin() {
    }
}
