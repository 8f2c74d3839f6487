/*
 * Keeps the stored app version in step with the running app. When a non-empty version differs from
 * the saved one, or no version was saved, SequenceManager state is cleared and the new version is
 * stored. initAppVersion reads the version through AppHelper only when CDSSContext.appVersion is
 * empty.
 */
package com.milavan.wireless.cdss.core.compat;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.utils.LOG;
import com.milavan.wireless.cdss.utils.sys.AppHelper;

public class AppVersionManager {

    public synchronized static void updateAppVersion(String appVersion) {
        if (LOG.debugMode) {
            LOG.i("AppVersionManager.updateAppVersion() enter appVersion=" + appVersion);
        }
        // An empty version returns early, so stored state is not cleared.
        if (TextUtils.isEmpty(appVersion)) {
            return;
        }

        String savedAppVersion = SequenceManager.getAppVersion();
        // Both branches do the same work; a saved version equal to the new one leaves everything
        // untouched.
        if (TextUtils.isEmpty(savedAppVersion)) { //本地appversion值为空
            SequenceManager.clear();
            SequenceManager.saveAppVersion(appVersion);
        } else if (!savedAppVersion.equals(appVersion)) { //本地appversion值和新的值不一样
            SequenceManager.clear();
            SequenceManager.saveAppVersion(appVersion);
        }

    }

    public synchronized static void initAppVersion() {
        if (LOG.debugMode) {
            LOG.i("AppVersionManager.initAppVersion() enter");
        }
        if (TextUtils.isEmpty(CDSSContext.appVersion)) {
            String appVersion = AppHelper.getAppVersion(CDSSContext.appContext);
            updateAppVersion(appVersion);
        }
    }

}
