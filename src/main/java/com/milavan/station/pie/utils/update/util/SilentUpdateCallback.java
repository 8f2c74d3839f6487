/*
 * Starts a silent download when the update check hands back an UpdateAppInfo with a non-empty url.
 * Other response types, a null context or an empty url cause nothing. The download goes through
 * the UpdateManager singleton with ACTION_DOWNLOAD_SILENT, and no dialog is shown.
 */
package com.milavan.station.pie.utils.update.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;

public class SilentUpdateCallback implements IUpdateCallback {
    private static final String TAG = "SilentUpdateCallback";

    private ILogger logger;

    public void execute(Context context, Object response) {}

    public void onPreExecute(Context context) {}

    /**
     * The logger is fetched on the first call, not in a constructor. The file name is derived from
     * mUrl before UpdateManager.startService is called with a null final argument.
     */
    public void onPostExecute(Context context, Object response) {
        if (logger == null) {
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
        logger.logd(TAG, "update->doInBackground");
        if (context != null && response != null && response instanceof UpdateAppInfo) {
            UpdateAppInfo updateAppInfo = (UpdateAppInfo) response;
            if (!TextUtils.isEmpty(updateAppInfo.mUrl)) {
                String fileName = UpdateManager.getFileNameByString(updateAppInfo.mUrl);
                UpdateManager.getInstance().startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT, updateAppInfo.mUrl, fileName, null);
            }
        }
    }
}
