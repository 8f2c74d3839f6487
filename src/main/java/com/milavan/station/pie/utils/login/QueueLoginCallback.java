/*
 * Wraps an ILoginCallBack so that every event is passed to the delegate through a RunQueueContext
 * instead of being called directly. MilavanLogin wraps each queued callback in one. The default
 * context is a new RunQueueContext built with no arguments, and setRunQueueContext can replace it.
 */
package com.milavan.station.pie.utils.login;

import com.taobao.android.dispatchqueue.RunQueueContext;

import org.jetbrains.annotations.NotNull;

public class QueueLoginCallback implements ILoginCallBack {
    private RunQueueContext runQueueContext = new RunQueueContext();
    /**
     * Must not be null, as its annotation states. It is not checked here, so a null fails only
     * when an event runs.
     */
    private final ILoginCallBack delegate;

    public QueueLoginCallback(@NotNull ILoginCallBack delegate) {
        this.delegate = delegate;
    }

    public void setRunQueueContext(RunQueueContext runQueueContext) {
        // A null argument is ignored and the current context is kept.
        if (runQueueContext != null) {
            this.runQueueContext = runQueueContext;
        }
    }

    public void isInLogin() {
        this.runQueueContext.run(new Runnable() {
            @Override
            public void run() {
                QueueLoginCallback.this.delegate.isInLogin();
            }
        });
    }

    public void onCancel() {
        this.runQueueContext.run(new Runnable() {
            @Override
            public void run() {
                QueueLoginCallback.this.delegate.onCancel();
            }
        });
    }

    public void onFailed() {
        this.runQueueContext.run(new Runnable() {
            @Override
            public void run() {
                QueueLoginCallback.this.delegate.onFailed();
            }
        });
    }

    public void onLogout() {
        this.runQueueContext.run(new Runnable() {
            @Override
            public void run() {
                QueueLoginCallback.this.delegate.onLogout();
            }
        });
    }

    public void onSuccess() {
        this.runQueueContext.run(new Runnable() {
            public void run() {
                QueueLoginCallback.this.delegate.onSuccess();
            }
        });
    }

}
