/*
 * Stand-in for the crash-reporter SDK's listener: asked for extra values when a crash is caught.
 */
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable ex);
}
