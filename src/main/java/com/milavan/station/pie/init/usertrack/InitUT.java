/*
 * Initialises the tracking singleton with the application, app key, channel and version name; here
 * the channel comes before the version, unlike in InitCrash.
 */
package com.milavan.station.pie.init.usertrack;

import android.app.Application;

import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.SystemUtil;
import com.ut.mini.UTAnalytics;

/**
 * Sets up user tracking: context, app key for the current mode, channel (ttid) and app version.
 */
public class InitUT {

    public static void initUserTrack(Application application) {
        UTAnalytics.getInstance().init(application, AppUtil.getAppKey(application),
                AppUtil.getTtid(application), SystemUtil.getAppVerName(application));
    }
}
