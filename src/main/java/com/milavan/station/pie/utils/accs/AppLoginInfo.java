/*
 * Answers ACCS's login-info queries by passing each one straight to the static Login class, so
 * every value reflects the login state at the moment of the call and nothing is cached here.
 */
package com.milavan.station.pie.utils.accs;

import com.taobao.accs.ILoginInfo;
import com.taobao.login4android.Login;

public class AppLoginInfo implements ILoginInfo {
    @Override
    public String getUserId() {
        return Login.getUserId();
    }

    @Override
    public String getSsoToken() {
        return Login.getSsoToken();
    }

    @Override
    public String getSid() {
        return Login.getSid();
    }

    @Override
    public String getNick() {
        return Login.getNick();
    }

    @Override
    public String getHeadPicLink() {
        return Login.getHeadPicLink();
    }

    @Override
    public String getEcode() {
        return Login.getEcode();
    }

    @Override
    public boolean getCommentUsed(){
        return Login.getCommentUsed();
    }

}
