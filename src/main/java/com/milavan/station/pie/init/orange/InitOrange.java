/*
 * Initializes the shared OrangeConfig instance with the supplied context.
 */
package com.milavan.station.pie.init.orange;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

public class InitOrange {
    public static void initOrange(Context context) {
        OrangeConfig.getInstance().init(context);
    }
}
