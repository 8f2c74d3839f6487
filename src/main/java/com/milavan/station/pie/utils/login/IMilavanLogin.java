/*
 * Declares the login facade: two init variants, receiver and callback registration, and several
 * login and logout entry points that report back through ILoginCallBack. Most of the init and
 * registration methods return the facade itself so calls can be chained.
 */
package com.milavan.station.pie.utils.login;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.session.ISession;

import org.jetbrains.annotations.NotNull;

public abstract interface IMilavanLogin {
    public abstract IMilavanLogin init(Application application, LoginEnvType loginEnvType);

    /**
     * Variant in which the caller supplies the ttid, version, session and app provider, where the
     * other init reads them from the app.
     */
    public abstract IMilavanLogin init(Application application, String ttid, String productVersion, LoginEnvType loginEnvType, ISession session, DefaultTaobaoAppProvider taobaoAppProvider);

    public abstract IMilavanLogin registerLoginReceiver(Activity activity, BroadcastReceiver broadcastReceiver);

    public abstract IMilavanLogin unregisterLoginReceiver(Activity activity, BroadcastReceiver broadcastReceiver);

    public abstract IMilavanLogin registerGlobalCallback(ILoginCallBack callBack);

    public abstract void removeCallback(ILoginCallBack iLoginCallBack);

    public abstract IMilavanLogin unregisterGlobalCallback();

    /**
     * In the implementation, autoLogin and login differ only in whether the login UI may be shown.
     * The force variants skip the checks for an existing session and for a login in progress.
     */
    public abstract void autoLogin(ILoginCallBack callBack);

    public abstract void login(ILoginCallBack callBack);

    public abstract void forceLogin(ILoginCallBack callBack);

    public abstract void forceAutoLogin(ILoginCallBack callBack);

    public abstract void isInLogin();

    /**
     * The context must not be null, as its annotation states.
     */
    public abstract void logoutThenLogin(ILoginCallBack callBack, @NotNull Context context);

    public abstract void logout(ILoginCallBack callBack);

    public abstract void logout();
}
