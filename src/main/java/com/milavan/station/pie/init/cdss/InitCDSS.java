/*
 * Starts the CDSS data sync client: it sets the client context and service id, binds the current
 * user, registers a listener for the message_box_station_courier topic, fills device parameters
 * and last starts that topic. It reads GlobalVar.mode and Login.getUserId, so it runs after the
 * mode and login setup in GrabPieApplication.onCreate.
 */
package com.milavan.station.pie.init.cdss;

import android.app.Application;
import android.content.Context;

import com.milavan.station.pie.cdss.CDSSMessageHander;
import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.PhoneUtils;
import com.milavan.station.pie.utils.SystemUtil;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.taobao.login4android.Login;

public class InitCDSS {

    public static void initCDSS(Application context) {
        // Debug mode is opened only for test; pre and online leave it off.
        if (GlobalVar.mode.equals("test"))
            CDSS.openDebugMode();

        CDSSContext.init(context, "station_courier_android_v1");
        CDSSContext.setACCSServiceId("dorado");

        // Binds whatever user id login returns at this moment of startup.
        CDSSContext.bindUser(Login.getUserId());
        CDSS.addDataUpdateListener("message_box_station_courier", new DataUpdateListener() {
            @Override
            public void onUpdate(String errorCode, UpdateInfoDO updateInfoDO) {
                // Error code and update both go to the shared handler singleton; this callback
                // does no filtering.
                CDSSMessageHander.getInstance().hander(errorCode, updateInfoDO);
            }
        });

        // Parameters are put in before initTopics, so they are already in place when the topic
        // starts.
        initCDSSParams(context);

        CDSS.initTopics("message_box_station_courier");

    }

    private static void initCDSSParams(Context context) {
        // Values are stored as strings, so numbers and booleans go through String.valueOf; for
        // example isX86 becomes "true" or "false".
        CDSSContext.setAppVersion(SystemUtil.getAppVerName(context));
        CDSSContext.putKV("imei", PhoneUtils.getImei(context));
        CDSSContext.putKV("sdk_version", String.valueOf(PhoneUtils.getSDKVersion()));
        CDSSContext.putKV("model", PhoneUtils.getModel());
        CDSSContext.putKV("brand", PhoneUtils.getBrand());
        CDSSContext.putKV("isYunOS", String.valueOf(PhoneUtils.isYunOS()));
        CDSSContext.putKV("virtual_machine", PhoneUtils.getVirtualMachine());
        CDSSContext.putKV("isX86", String.valueOf(PhoneUtils.isX86CPU()));
        CDSSContext.putKV("ttid", AppUtil.getTtid(context));
    }
}
