/*
 * Implements the ACCS app receiver. A static table maps service ids to service class names, and
 * ACCS reads it through getService and getAllServices. onBindApp reacts to the app-binding result:
 * on code 200 it binds the "dorado" service and then binds the current login user id, and on any
 * other code it unbinds that service. The other callbacks only log.
 */
package com.milavan.station.pie.utils.accs;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.utils.AppUtil;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

public class AppAccsReceiver implements IAppReceiver {
    private static final String TAG = "gradpackage_accs";

    /**
     * Filled once by the static block below, and getAllServices hands out this same map object.
     * Several ids share one class name, for example the three agoo ids all map to AgooService.
     */
    private static Map<String, String> serviceMap = new HashMap<String, String>();

    static {
        // 注册acccs createWith bind
        serviceMap.put("MilavanGrabPie", "com.milavan.station.pie.service.AccsService");
        // 绑定 push createWith bind
        serviceMap.put("agooSend", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooAck", "org.android.agoo.accs.AgooService");
        serviceMap.put("agooTokenReport", "org.android.agoo.accs.AgooService");
        serviceMap.put("grab2post", "android.taobao.windvane.extra.jsbridge.WVACCSService");
        //WindVane  createWith bind
        serviceMap.put("accs", "android.taobao.windvane.extra.jsbridge.WVACCSService");
        //dorado push
        serviceMap.put("dorado", "com.milavan.wireless.cdss.service.AccsCDSSService");
    }

    @Override
    public void onData(String userId, String dataId, byte[] data) {
        Log.e(TAG, "onData");
    }

    @Override
    public void onBindApp(int code) {
        Application app = GrabPieApplication.getApplication();
        AppUtil.getAppKey(app);
        //app 建立通道功能
        if (200 == code) {
            ACCSManager.bindService(app, "dorado");
            Log.d(TAG, "onBindApp success" + code);
            // Runs only after the dorado bind call, with whatever user id the login library holds
            // at that moment.
            ACCSManager.bindUser(app, Login.getUserId());
        } else {
            //注意，取消注册后，相关服务就不可用了
            ACCSManager.unbindService(app, "dorado");
            Log.e(TAG, "onBindApp" + code);
        }
    }

    @Override
    public void onUnbindApp(int code){
        Log.d(TAG, "onUnbindApp" + code);
    }

    @Override
    public void onBindUser(String userId, int code){
        Log.d(TAG, "onBindUser userId:" + userId + " errorCode" + code);
    }

    @Override
    public void onUnbindUser(int code) {
        Log.d(TAG, "onUnbindUser " + code);
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
        Log.d(TAG, "onSendData");
    }

    @Override
    public String getService(String serviceId) {
        String service = serviceMap.get(serviceId);
        Log.e(TAG, "getService " + "Id" + serviceId + "  service" + service);
        // An id missing from the table gives null from the map, and it is turned into an empty
        // string so this method never returns null.
        if (TextUtils.isEmpty(service)) {
            service = "";
        }
        return service;
    }

    @Override
    public Map<String, String> getAllServices() {
        return serviceMap;
    }

}
