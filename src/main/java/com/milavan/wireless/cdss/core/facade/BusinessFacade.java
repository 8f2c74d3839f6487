/*
 * Moves user-binding work off the caller's thread by handing each task to DoradoExecutorService,
 * so both methods return at once and errors never reach the caller.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.utils.LOG;

public class BusinessFacade {

    public static void unbindUser() {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("BusinessFacade.unbindUser, now in thread:" + Thread.currentThread().getName());
                }
                SequenceManager.unbindUser();
            }

        });
    }

    public static void asyncInitOnBindUser() {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("BusinessFacade.asyncInit, now in thread:" + Thread.currentThread().getName());
                }
                // Success rows older than a day for the current user are pruned first. Rows still
                // waiting are then resent, and both steps run in the same background task.
                UpwardRequestManager.getInstance().removeSuccessUpwardRequest();
                UpwardSync.sendWaitUpwardRequestFromDB();
            }
        });
    }

}
