/*
 * Reacts to an update check result: onPostExecute checks that the response is an ANResponse that
 * reached the network, parses its body into ResponseData and branches on the update priority
 * string. Depending on that priority and on whether the device is on wifi, it starts a silent
 * download, shows a notice dialog or does nothing. Both the dialog's download button and the
 * silent path end in startService, which packs the update info and the patch and md5 switches into
 * an intent for UpdateService.
 */
package com.milavan.station.pie.utils.update.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.milavan.station.pie.R;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.view.CommonNoticeDialog;

public class DefaultUpdateCallback implements IUpdateCallback {

    private static String TAG = "DefaultUpdateCallback";
    private ILogger logger;
    /**
     * Only the NOT_DISTURB_A priority reads this flag, so that priority prompts only when this
     * callback was built with isManual true.
     */
    private boolean isManual;

    /**
     * This flag and isMd5On are stored only to be copied unchanged into the UpdateService intent
     * in startService.
     */
    private boolean isPatchOn;

    private boolean isMd5On;

    /**
     * The logger is fetched before its first use below, so the service proxy must answer
     * "common_logger"; a null result would throw on the logd call.
     */
    public DefaultUpdateCallback(boolean isManual, boolean isPatchOn, boolean isMd5On) {
        if (logger == null) {
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
        logger.logd(TAG, "update->DefaultUpdateCallback");
        this.isManual = isManual;
        this.isPatchOn = isPatchOn;
        this.isMd5On = isMd5On;
    }

    @Override
    public void execute(Context context, Object response) {
    }

    @Override
    public void onPreExecute(Context context) {
        logger.logd(TAG, "update->onPreExecute");
    }

    /**
     * Each priority maps to showDialog(isForce, isCompulsory) or to a direct download; for example
     * FORCE_WHEN_WIFI on wifi becomes showDialog(true, true), and off wifi becomes
     * showDialog(false, true).
     */
    @Override
    public void onPostExecute(Context context, Object response) {
        logger.logd(TAG, "update->onPostExecute");
        if (context == null || response == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
        }
        if (!(response instanceof ANResponse)) {
            logger.logd(TAG, "response类型不正确");
            return;
        }
        ANResponse anResponse = (ANResponse) response;

        boolean isNetworkSuccess = anResponse.getNetworkIsSuccess();
        // A response that did not reach the network only shows the error_network toast, without
        // parsing anything.
        if (!isNetworkSuccess) {
            Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            return;
        }

        //返回数据的body，解析到ResponseData对象中。
        ResponseData rd = Utils.byte2Object(anResponse.getNetworkResponseByteBody());

        // With no available update the method ends here, so the user sees no dialog.
        if (!rd.hasAvailableUpdate) {
            logger.logd(TAG, "没有新版本");
            return;
        }

        if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), rd.updateInfo.pri) && isManual) {//勿扰模式
            logger.logd(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + rd.updateInfo.version);
            showDialog(context, rd, false, false);
        } else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), rd.updateInfo.pri)) {//静默更新
            logger.logd(TAG, "静默更新C:不区分网络，全静默更新，version: " + rd.updateInfo.version);
            startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), rd);
        } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), rd.updateInfo.pri)) {//提示更新
            logger.logd(TAG, "提示更新：有新版本，version: " + rd.updateInfo.version);
            showDialog(context, rd, false, false);
        } else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), rd.updateInfo.pri)) {//强制更新
            logger.logd(TAG, "强制更新：有新版本，version: " + rd.updateInfo.version);
            showDialog(context, rd, true, true);
        } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(), rd.updateInfo.pri)) {//勿扰模式
            logger.logd(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + rd.updateInfo.version);
            // Off wifi this priority does nothing at all, so neither a dialog nor a download
            // follows.
            NetworkInfo.NetWorkType netWorkType = NetworkInfo.getCurrentNetType(context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netWorkType) {
                showDialog(context, rd, false, true);
            }
        } else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), rd.updateInfo.pri)) {//静默模式
            logger.logd(TAG, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + rd.updateInfo.version);
            NetworkInfo.NetWorkType netWorkType = NetworkInfo.getCurrentNetType(context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netWorkType) {
                startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), rd);
            }
        } else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), rd.updateInfo.pri)) {//静默更新
            logger.logd(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + rd.updateInfo.version);
            NetworkInfo.NetWorkType netWorkType = NetworkInfo.getCurrentNetType(context);
            // On wifi the download starts without asking; otherwise a one-button dialog offers it
            // instead.
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netWorkType) {
                startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), rd);
            } else {
                showDialog(context, rd, false, true);
            }
        } else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), rd.updateInfo.pri)) {//wifi下强制更新
            logger.logd(TAG, "强制更新：有新版本，version: " + rd.updateInfo.version);
            // isForce becomes true only on wifi, but with isCompulsory true showDialog uses the
            // one-button dialog, where isForce is not read.
            boolean isForce = false;
            NetworkInfo.NetWorkType netWorkType = NetworkInfo.getCurrentNetType(context);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == netWorkType) {
                isForce = true;
            }
            showDialog(context, rd, isForce, true);
        }
    }

    /**
     * Does nothing if context is null or action is empty. The file name comes from the download
     * url, and the app name is used as the download title. setPackage keeps the explicit intent
     * inside this app's package.
     */
    private void startService(Context context, String action, ResponseData rd) {
        if (null != context && !TextUtils.isEmpty(action)) {
            String fileName = UpdateManager.getFileNameByString(rd.updateInfo.url);
            Intent intent = new Intent(context, UpdateService.class);
            intent.setAction(action);
            intent.putExtra("extra_update_download_url", rd.updateInfo.url);
            intent.putExtra("extra_update_download_url_patch", rd.updateInfo.patchUrl);
            intent.putExtra("extra_update_apk_md5", rd.updateInfo.md5);
            intent.putExtra("extra_md5_is_switch_on", isMd5On);
            intent.putExtra("extra_patch_is_switch_on", isPatchOn);
            intent.putExtra("extra_update_download_file_name", fileName);
            intent.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
            logger.logd(TAG, "update->startService");
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
    }

    /**
     * Only a ManWrappedMainActivity context is finished; any other context is left as it is.
     */
    private void exit(Context context) {
        if (context instanceof ManWrappedMainActivity) {
            ManWrappedMainActivity activity = (ManWrappedMainActivity) context;
            activity.finish();
        }
    }

    /**
     * The button listeners dismiss through this static field, so it points at whichever dialog
     * showDialog built last.
     */
    public static CommonNoticeDialog noticeDialog;
    private void showDialog(final Context context, final ResponseData responseData, final boolean isForce, boolean isCompulsory) {
        String downloadStart = context.getResources().getString(R.string.download_start);
        String downloadCancel = context.getResources().getString(R.string.download_cancel);
        // When isCompulsory is false, a two-button dialog is shown, and isForce decides whether
        // either button also finishes the activity.
        if(!isCompulsory) {
            noticeDialog = new CommonNoticeDialog(context, new CommonNoticeDialog.DialogDoubleListener() {
                @Override
                public void onCancelClick(View view) {
                    noticeDialog.dismiss();
                    // A forced update that the user declines closes the main activity instead of
                    // letting them carry on.
                    if (isForce) {
                        exit(context);
                    }
                }

                @Override
                public void onConfirmClick(View view) {
                    noticeDialog.dismiss();
                    // The download is started before exit so that it is already requested when a
                    // forced update finishes the activity.
                    startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), responseData);
                    if (isForce) {
                        exit(context);
                    }
                }
            }, 0, 4);
            noticeDialog.setCancelButtonText(downloadCancel);
            noticeDialog.setConfirmButtonText(downloadStart);
        }else {
            // The compulsory dialog has no cancel button; its single button only dismisses the
            // dialog and starts the download.
            noticeDialog = new CommonNoticeDialog(context, new CommonNoticeDialog.DialogPromptListener() {
                @Override
                public void onPromptClick(View view) {
                    noticeDialog.dismiss();
                    startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), responseData);
                }
            }, 0, 4);
            noticeDialog.setPromptContentText(downloadStart);
        }
        // The dialog body shows the update's info text from the server response, which applies to
        // both variants.
        noticeDialog.setDialogContentTextView(responseData.updateInfo.info);
        noticeDialog.show();
    }


}
