/*
 * Stand-in for the account SDK's login-page entry: the stand-in has no login page, so opening it
 * starts the plain stand-in sign-in (com.taobao.login4android.Login.login).
 */
package com.ali.user.mobile.common.api;

import android.content.Context;

import com.taobao.login4android.Login;

public class AliUserLogin {

    public AliUserLogin() {
    }

    public void openLoginPage(Context context) {
        Login.login(true);
    }
}
