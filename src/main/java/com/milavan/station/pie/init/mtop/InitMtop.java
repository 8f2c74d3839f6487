/*
 * Sets up the Mtop network client: the app key index and version come first, then the instance for
 * this TTID, then SPDY switches in non-release builds, and last the environment chosen by
 * GlobalVar.mode.
 */
package com.milavan.station.pie.init.mtop;

import android.content.Context;

import com.milavan.station.pie.R;
import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.SystemUtil;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class InitMtop {
    public static void initMTOP(Context context) {
        MtopSetting.setAppKeyIndex(0, 2);
        MtopSetting.setAppVersion(SystemUtil.getAppVerName(context));
        Mtop mtop = Mtop.instance(context, AppUtil.getTtid(context));
        // Debug here comes from the release_mode resource, independent of GlobalVar.mode, so the
        // two can differ.
        boolean isDebugMode = !(context.getResources().getBoolean(R.bool.release_mode));
        if (isDebugMode) {
            // 如果是测试版打开这两句代码
            SwitchConfig.getInstance()
                    .setGlobalSpdySslSwitchOpen(false)
                    .setGlobalSpdySwitchOpen(false);
        }
        // test, pre and online map to TEST, PREPARE and ONLINE; any other string makes no
        // switchEnvMode call.
        if (GlobalVar.mode.equals("test")) {
            mtop.switchEnvMode(EnvModeEnum.TEST);
        } else if (GlobalVar.mode.equals("pre")) {
            mtop.switchEnvMode(EnvModeEnum.PREPARE);
        } else if (GlobalVar.mode.equals("online")) {
            mtop.switchEnvMode(EnvModeEnum.ONLINE);
        }
    }
}
