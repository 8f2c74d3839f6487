/*
 * Bean that wraps a UserInfo with two login flags, reached only through its getters and setters.
 * It is Serializable, so a non-null UserInfo must also be serializable for the object to be
 * written out.
 */
package com.milavan.station.pie.net.dto;

import java.io.Serializable;

public class ManWrappedInfo implements Serializable {


    private UserInfo userInfo;
    private boolean firstLogin;
    private boolean superCourier;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * @return true 超级大管家
     */
    public boolean isSuperCourier() {
        return superCourier;
    }

    public void setSuperCourier(boolean superCourier) {
        this.superCourier = superCourier;
    }
}
