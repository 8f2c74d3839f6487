/*
 * Wraps a process-wide single-thread executor, so every task runs on one daemon thread in
 * submission order. Each task's failures are caught inside a wrapper.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.utils.LOG;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One worker thread for all sync work, so tasks run one at a time in the order they were queued
 * (an init runs before its reply is handled, a reply before the sync it triggers). A task that
 * throws is logged and the thread goes on with the next one.
 */
public class DoradoExecutorService {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "dorado-executor");
            // A daemon thread, so the queue never keeps the process alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(final Runnable runnable) {
        // A null task is dropped here rather than making executor.execute throw.
        if (runnable == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("DoradoExecutorService.execute in thread:" + Thread.currentThread().getName());
                }
                try {
                    runnable.run();
                } catch (Throwable t) {
                    LOG.e("DoradoExecutorService task fail", t);
                }
            }
        });
    }

    private DoradoExecutorService() {
    }
}
