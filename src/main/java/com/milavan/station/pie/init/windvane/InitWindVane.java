/*
 * Configures and starts the WindVane hybrid web container. It picks the SDK environment from
 * GlobalVar.mode, fills WVAppParams with device and app identifiers, initializes the SDK,
 * announces JS API registration and registers this app's two JS bridge plugins. The environment is
 * set before init receives the params.
 */
package com.milavan.station.pie.init.windvane;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsApiRegisterBroadcastManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.util.PhoneInfo;

import com.ali.user.mobile.windvane.WindVaneSDKForDefault;
import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.js.STBasicUIUtils;
import com.milavan.station.pie.js.STHybridWebView;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.SystemUtil;

public class InitWindVane {

    /**
     * Holds the application passed to the most recent initWindVane call.
     */
    private static Application mContext;

    /**
     * 初始化WindVane SDK
     */
    public static void initWindVane(Application context) {
        mContext = context;
        // SDK 环境切换
        EnvEnum envEnum = EnvEnum.ONLINE;
        // test selects DAILY and turns on SDK logging, and pre selects PRE. online or any other
        // mode stays ONLINE, and logging stays off outside test.
        if (GlobalVar.mode.equals("test")){
            envEnum = EnvEnum.DAILY;
            // 开启日志
            WindVaneSDK.openLog(true);
        }else if (GlobalVar.mode.equals("pre")){
            envEnum = EnvEnum.PRE;
        }else if (GlobalVar.mode.equals("online")){
            envEnum = EnvEnum.ONLINE;
        }
        WindVaneSDK.setEnvMode(envEnum);
        //WindVaneSDK参数配置
        WVAppParams appParams = new WVAppParams();
        // IMEI and IMSI lookups may throw. The exception is swallowed, so init still runs with
        // those fields left unset.
        try {
            appParams.imei = PhoneInfo.getImei(context);
            appParams.imsi = PhoneInfo.getImsi(context);
        } catch (Exception e) {

        }
        appParams.appKey = AppUtil.getAppKey(context);
        appParams.ttid = AppUtil.getTtid(context);
        appParams.appTag="MilavanGrabPie";
        appParams.appVersion = SystemUtil.getAppVerName(context);
        //初始化WindVaneSDK
        WindVaneSDKForDefault.init(context,appParams);
        //向JS注册 WindVane API
        new WVJsApiRegisterBroadcastManager().notifyWVApiRegister();
        //注册JSBridge插件
        WVPluginManager.registerPlugin("CNHybridWebView", STHybridWebView.class,true);
        // Pages reach STHybridWebView and STBasicUIUtils through the names CNHybridWebView and
        // CNBasicUIUtils registered here.
        WVPluginManager.registerPlugin("CNBasicUIUtils", STBasicUIUtils.class,true);

    }



}
