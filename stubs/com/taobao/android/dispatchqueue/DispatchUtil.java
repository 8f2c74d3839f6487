/*
 * Stand-in for the dispatch-queue library's helpers: the main queue posts to the main looper.
 */
package com.taobao.android.dispatchqueue;

import android.os.Looper;

public class DispatchUtil {

    public static DispatchQueue getMainQueue() {
        return new DispatchQueue(Looper.getMainLooper());
    }
}
