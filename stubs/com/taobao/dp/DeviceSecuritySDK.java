/*
 * Stand-in for the device-security SDK: there is nothing to set up; initAsync reports success
 * (result code 200, no device token) to the listener at once.
 */
package com.taobao.dp;

import android.content.Context;
import android.util.Log;

import com.taobao.dp.client.IInitResultListener;
import com.taobao.dp.http.IUrlRequestService;

public class DeviceSecuritySDK {

    private static DeviceSecuritySDK sInstance;

    private DeviceSecuritySDK() {
    }

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceSecuritySDK();
        }
        return sInstance;
    }

    public void initAsync(String appKey, int env, IUrlRequestService requestService, IInitResultListener listener) {
        Log.d("DeviceSecuritySDK", "initAsync appKey=" + appKey + " env=" + env);
        if (listener != null) {
            listener.onInitFinished(null, 200);
        }
    }
}
