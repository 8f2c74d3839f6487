/*
 * Public entry points for topic setup, topic sync, upward data requests and downward updates. Each
 * one wraps its work in a Runnable for DoradoExecutorService and returns without waiting, so the
 * caller sees neither results nor exceptions. The arguments are captured as final references and
 * used later on the executor thread. A list that the caller changes after the call can therefore
 * change what UpwardSync receives.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.compat.AppVersionManager;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.List;

public class SyncFacade {

    public static void initTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.initTopics now in thread:" + Thread.currentThread().getName());
                }
                // The version check runs first, so any clearing of SequenceManager state after a
                // version change is done before UpwardSync.init runs in this task.
                AppVersionManager.initAppVersion();
                UpwardSync.init(topics);
            }
        });
    }

    public static void uninitTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.uninitTopics now in thread:" + Thread.currentThread().getName());
                }
                UpwardSync.uninit(topics);
            }
        });
    }

    /**
     * Unlike initTopics, this does no app version check before handing the topics to UpwardSync.
     */
    public static void syncTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.syncTopics now in thread:" + Thread.currentThread().getName());
                }
                UpwardSync.syncSequence(topics);
            }
        });
    }

    /**
     * The list and string overloads differ only in which UpwardSync.request overload they reach.
     */
    public static void request(final String topic, final List<DataRowDO> data, final String requestId) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.request by list, now in thread:" + Thread.currentThread().getName());
                }
                UpwardSync.request(topic, data, requestId);
            }
        });
    }

    public static void request(final String topic, final String data, final String requestId) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.request by string, now in thread:" + Thread.currentThread().getName());
                }
                UpwardSync.request(topic, data, requestId);
            }
        });
    }

    /**
     * Tags the update with the source label facade. That label appears only in the debug log of
     * the two-argument form.
     */
    public static void notifyUpdate(final String data) {
        SyncFacade.notifyUpdate(data, "facade");
    }

    public static void notifyUpdate(final String data, final String from) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.notifyUpdate from " + from + ", now in thread:"
                            + Thread.currentThread().getName());
                }
                // The update runs on the executor thread, after notifyUpdate has already returned.
                DownwardSync.update(data);
            }
        });
    }

}
