/*
 * Gives providers the default query keys, navType and navBizType, for reading page type and biz
 * type from a route URI, and turns redirect on.
 */
package com.milavan.station.pie.router.manager;

public abstract class BaseRouterProvider implements IRouterProvider {

    public static final String DEFAULT_KEY_NAV_TYPE = "navType";
    public static final String DEFAULT_KEY_NAV_BIZ_TYPE = "navBizType";

    @Override
    public String getNavTypeQueryKey() {
        return DEFAULT_KEY_NAV_TYPE;
    }

    @Override
    public String getBizTypeQueryKey() {
        return DEFAULT_KEY_NAV_BIZ_TYPE;
    }

    @Override
    public boolean switchRedirect() {
        return true;
    }
}
