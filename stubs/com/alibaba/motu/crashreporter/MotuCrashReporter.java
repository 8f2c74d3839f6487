/*
 * Stand-in for the crash-reporter SDK: once enabled, an uncaught exception is logged together with
 * the values the registered listener adds, then passed on to the handler that was there before.
 * Nothing is uploaded.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MotuCrashReporter {

    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter sInstance = new MotuCrashReporter();

    private volatile IUTCrashCaughtListener mListener;
    private volatile String mUserNick;
    private boolean mHandlerInstalled;

    public static MotuCrashReporter getInstance() {
        return sInstance;
    }

    public synchronized void enable(Context context, String appKey, String appVersion, String channel) {
        Log.d(TAG, "enable appKey=" + appKey + " version=" + appVersion + " channel=" + channel);
        if (mHandlerInstalled) {
            return;
        }
        mHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                report(thread, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        mListener = listener;
    }

    public void setUserNick(String nick) {
        mUserNick = nick;
    }

    private void report(Thread thread, Throwable ex) {
        Map<String, Object> extra = null;
        IUTCrashCaughtListener listener = mListener;
        if (listener != null) {
            try {
                extra = listener.onCrashCaught(thread, ex);
            } catch (Throwable ignored) {
            }
        }
        Log.e(TAG, "crash in " + thread.getName() + " user=" + mUserNick + " extra=" + extra, ex);
    }
}
