/*
 * Starts the crash reporter for the application with its app key, version name and channel, then
 * sets the crash listener.
 */
package com.milavan.station.pie.init.crash;

import android.app.Application;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.SystemUtil;

/**
 * Turns on crash reporting (app key, version, channel) and adds the app's own crash listener.
 */
public class InitCrash {

    public static void initAppCrash(Application application) {
        MotuCrashReporter reporter = MotuCrashReporter.getInstance();
        // The argument order here is key, version, channel, unlike InitUT, which passes the
        // channel before the version.
        reporter.enable(application, AppUtil.getAppKey(application), SystemUtil.getAppVerName(application),
                AppUtil.getTtid(application));
        reporter.setCrashCaughtListener(new UTCrashCaughtListner());
    }
}
