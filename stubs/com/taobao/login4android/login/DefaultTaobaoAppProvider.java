/*
 * Stand-in for the sign-in SDK's app provider: the switches an app hands to Login.init. The
 * stand-in Login reads none of them.
 */
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {
    protected boolean needWindVaneInit = true;
    protected boolean needSsoV2Login = false;
    protected boolean needSsoV2LoginUI = false;
    protected boolean needSsoLogin = false;

    public DefaultTaobaoAppProvider() {
    }
}
