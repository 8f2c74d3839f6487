/*
 * Starts the device security SDK asynchronously with the app key and an environment code derived
 * from GlobalVar.mode, but only when SecurityGuardManager returns a non-null instance. Any
 * exception thrown while setting up is logged here rather than rethrown.
 */
package com.milavan.station.pie.init.security;

import android.app.Application;
import android.util.Log;

import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.utils.AppUtil;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.client.IInitResultListener;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class InitSecuritySDK {
    public static void initSecurity(final Application context) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            if (securityGuardManager != null) {
                DeviceSecuritySDK dscomp = DeviceSecuritySDK.getInstance(context);
                IUrlRequestService requestService = null;
                // 0: online, 1: daily, 2: pre
                int env = 0;
                // test maps to 1 and pre maps to 2, while online or any other value keeps 0. A
                // null mode throws, and the catch below logs it.
                if (GlobalVar.mode.equals("test")){
                    env = 1;
                }else if (GlobalVar.mode.equals("pre")){
                    env = 2;
                }else if (GlobalVar.mode.equals("online")){
                    env = 0;
                }
                // No request service is passed. The listener only logs the result code reported
                // when initialization finishes.
                dscomp.initAsync(AppUtil.getAppKey(context), env, requestService, new IInitResultListener() {
                    @Override
                    public void onInitFinished(String s, int i) {
                        Log.d("InitSecuritySDK", "umid onInitFinished result code : "+i);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("InitSecuritySDK", "initSecurity fail", e);
        }
    }
}
