/*
 * Login app provider that turns off WindVane init and plain SSO login, and turns on SSO v2 login
 * with its UI.
 */
package com.milavan.station.pie.utils;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {
    public NTaobaoAppProvider() {
        this.needWindVaneInit = false;
        this.needSsoV2Login = true;
        this.needSsoV2LoginUI = true;
        this.needSsoLogin = false;
    }
}
