/*
 * Callbacks for login success, failure, cancel, logout and a login already in progress.
 */
package com.milavan.station.pie.utils.login;

public interface ILoginCallBack {
    public void onSuccess();

    public void onFailed();

    public void onCancel();

    public void onLogout();

    public void isInLogin();
}
