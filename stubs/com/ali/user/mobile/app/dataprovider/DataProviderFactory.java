/*
 * Stand-in for the account SDK's data provider factory: holds the app's sign-in switches; the
 * stand-in sign-in reads none of them.
 */
package com.ali.user.mobile.app.dataprovider;

public class DataProviderFactory {

    private static final DataProvider sDataProvider = new DataProvider();

    public static DataProvider getDataProvider() {
        return sDataProvider;
    }

    public static class DataProvider {
        private volatile boolean needSsoLogin;

        public void setNeedSsoLogin(boolean needSsoLogin) {
            this.needSsoLogin = needSsoLogin;
        }
    }
}
