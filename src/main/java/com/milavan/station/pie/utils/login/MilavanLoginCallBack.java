package com.milavan.station.pie.utils.login;

import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.taobao.login4android.broadcast.LoginAction;

import java.lang.ref.SoftReference;

/**
 * Holds the context through a SoftReference so this callback does not keep it alive. The field
 * stays null when constructed with a null context.
 */
public class MilavanLoginCallBack extends SimpleLoginCallBack {
    private SoftReference<Context> softReferenceContext;
    private AliUserLogin aliUserLogin = null;

    public MilavanLoginCallBack(Context context) {
        if (context != null) {
            this.softReferenceContext = new SoftReference<>(context);
        }

    }

    @Override
    public void onFailed(LoginAction action) {
        super.onFailed(action);
    }

    /**
     * The AliUserLogin helper is created on first use and reused afterwards. Any Throwable from
     * opening the page is caught and printed here, and not passed on.
     */
    public void openLoginPage(Context context) {
        try {
            if (this.aliUserLogin == null) {
                this.aliUserLogin = new AliUserLogin();
            }
            this.aliUserLogin.openLoginPage(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
