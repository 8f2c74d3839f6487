/*
 * Gives the crash reporter a map of extra fields each time a crash is caught; the map is built
 * fresh per call and returned even if filling it throws.
 */
package com.milavan.station.pie.init.crash;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义接入崩溃SDK的IUTCrashCaughtListener
 */
public class UTCrashCaughtListner implements IUTCrashCaughtListener {

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {

        Map<String, Object> lMap = new HashMap<>();
        try {
            lMap.put("", "");

        } catch (Exception e) {
        }
        return lMap;
    }
}
