/*
 * Stand-in for the app-update SDK: starts UpdateService and keeps the settings it reads (download
 * directory, silent switch).
 */
package com.alibaba.android.update;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    private volatile String downloadDirectory;
    private volatile boolean silentOn;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** Last path segment of the URL, without query or fragment. */
    public static String getFileNameByString(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void startService(Context context, UpdateActionType actionType, String url, String fileName, String md5) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(actionType.toString());
        intent.putExtra(UpdateService.EXTRA_URL, url);
        intent.putExtra(UpdateService.EXTRA_MD5, md5);
        intent.putExtra(UpdateService.EXTRA_MD5_ON, !TextUtils.isEmpty(md5));
        intent.putExtra(UpdateService.EXTRA_FILE_NAME, fileName);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public void setDownloadDirectory(String directory) {
        downloadDirectory = directory;
    }

    /** The directory set by the app, else the app's own downloads folder. */
    File getDownloadDirectory(Context context) {
        if (!TextUtils.isEmpty(downloadDirectory)) {
            return new File(downloadDirectory);
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), "downloads");
    }

    public void setSilentOn(boolean on) {
        silentOn = on;
    }

    boolean isSilentOn() {
        return silentOn;
    }
}
