/* Stand-in for the app-update SDK: the kind of network the device is on, from ConnectivityManager. */
package com.alibaba.android.update;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkInfo {

    public enum NetWorkType {
        NETWORK_TYPE_NONE,
        NETWORK_TYPE_WIFI,
        NETWORK_TYPE_MOBILE
    }

    private NetworkInfo() {
    }

    public static NetWorkType getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return NetWorkType.NETWORK_TYPE_NONE;
        }
        return active.getType() == ConnectivityManager.TYPE_WIFI
                ? NetWorkType.NETWORK_TYPE_WIFI : NetWorkType.NETWORK_TYPE_MOBILE;
    }
}
