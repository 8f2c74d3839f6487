/*
 * Routes the logger interface's debug messages to Android's Log.d with their tag.
 */
package com.milavan.station.pie.utils.update.log;

import android.util.Log;

import com.alibaba.android.common.ILogger;

public class Logger implements ILogger {

    @Override
    public void logd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
