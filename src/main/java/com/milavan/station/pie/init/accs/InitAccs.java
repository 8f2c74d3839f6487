/*
 * Configures the ACCS push channel for the current GlobalVar.mode, then binds the app with its
 * key, TTID and a receiver for incoming messages. The mode must be set first, as
 * GrabPieApplication does in initGlobal.
 */
package com.milavan.station.pie.init.accs;

import android.content.Context;

import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.accs.AppAccsReceiver;
import com.milavan.station.pie.utils.accs.AppLoginInfo;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.utl.ALog;

public class InitAccs {

    public static void initAccs(Context context) {
        // test selects mode 1, pre 2 and online 3, and only online turns tlog on for both logger
        // classes; any other mode string skips all of these calls.
        if (GlobalVar.mode.equals("test")) {
            ALog.setUseTlog(false);
            anet.channel.util.ALog.setUseTlog(false);
            ACCSManager.setMode(context, 1);
        } else if (GlobalVar.mode.equals("pre")) {
            ALog.setUseTlog(false);
            anet.channel.util.ALog.setUseTlog(false);
            ACCSManager.setMode(context, 2);
        } else if (GlobalVar.mode.equals("online")) {
            ALog.setUseTlog(true);
            anet.channel.util.ALog.setUseTlog(true);
            ACCSManager.setMode(context, 3);
        }
        ACCSManager.setLoginInfoImpl(context, new AppLoginInfo());
        // Key and TTID come from AppUtil, the same TTID source used by the Mtop, login and update
        // setups.
        ACCSManager.bindApp(context,
                AppUtil.getAppKey(context),
                AppUtil.getTtid(context),
                new AppAccsReceiver());
    }

}
