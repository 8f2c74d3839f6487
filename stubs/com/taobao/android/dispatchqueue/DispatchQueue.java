/*
 * Stand-in for the dispatch-queue library's queue: runs tasks on one Looper's thread.
 */
package com.taobao.android.dispatchqueue;

import android.os.Handler;
import android.os.Looper;

public class DispatchQueue {

    private final Handler handler;

    public DispatchQueue(Looper looper) {
        this.handler = new Handler(looper);
    }

    /** Queues the task behind what the looper already holds. */
    public void async(Runnable task) {
        handler.post(task);
    }
}
