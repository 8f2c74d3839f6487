/*
 * Reads the host app's versionName from the PackageManager, turning every failure into an empty
 * string.
 */
package com.milavan.wireless.cdss.utils.sys;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.milavan.wireless.cdss.utils.LOG;

/**
 * Static helper only; the private constructor blocks instances.
 */
public class AppHelper {

    /**
     * versionName of the host app, or "" when there is no context or it cannot be read.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 asks for the basic package info, which includes versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LOG.e("AppHelper.getAppVersion fail", e);
            return "";
        }
    }

    private AppHelper() {
    }
}
