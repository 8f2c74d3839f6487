/*
 * Starts the login SDK wrapper with the app, its TTID, version code, login environment type and an
 * app provider.
 */
package com.milavan.station.pie.init.login;

import android.app.Application;

import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.NTaobaoAppProvider;
import com.milavan.station.pie.utils.SystemUtil;
import com.milavan.station.pie.utils.login.MilavanLogin;

public class InitLogin {

    public static void initLogin(Application application) {
        // 初始化 登录sdk.
        MilavanLogin.getInstance().init(application,
                AppUtil.getTtid(application),
                "" + SystemUtil.getVerCode(application),
                AppUtil.getLoginEnvType(application),
                null,
                new NTaobaoAppProvider());
    }
}
