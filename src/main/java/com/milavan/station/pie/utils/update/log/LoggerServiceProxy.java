/*
 * Supplies the logger service to ServiceProxyBase lookups: asking for "common_logger" yields a new
 * Logger, and any other service name yields null.
 */
package com.milavan.station.pie.utils.update.log;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class LoggerServiceProxy extends ServiceProxyBase {

    public LoggerServiceProxy(Context context) {
        super(null);
        setApplicationContext(context);
    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        if (TextUtils.equals(serviceName, "common_logger")) {
            return new Logger();
        }

        return null;
    }
}
