/*
 * Reads a named value from the SupercourierUrl group of Orange remote configuration, passing
 * defaultValue to the library as the fallback.
 */
package com.milavan.station.pie.utils;

import com.taobao.orange.OrangeConfig;

public class OrangeConfigUtil {
    private static final String GROUPNAME = "SupercourierUrl";

    public static String getConfig(String configName,String defaultValue) {
        return OrangeConfig.getInstance().getConfig(GROUPNAME,configName,defaultValue);
    }
}
