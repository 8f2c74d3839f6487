/*
 * Reads this app's version code and version name from the package manager, returning -1 or an
 * empty string when they cannot be read.
 */
package com.milavan.station.pie.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class SystemUtil {
    /**
     * 获取应用版本号，失败时返回 -1
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            // Queries the fixed package name, not the caller's. A null context or package manager
            // leaves the result at -1.
            if (context != null && context.getPackageManager() != null && context.getPackageManager().getPackageInfo("com.milavan.station.pie", 0) != null) {
                verCode = context.getPackageManager().getPackageInfo("com.milavan.station.pie", 0).versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged with an empty tag, and -1 is returned.
            Log.e("", e.getMessage());
        }
        return verCode;
    }


    public static String getAppVerName(Context context) {
        String verName = "";
        try {
            if (context != null && context.getPackageManager() != null && context.getPackageManager().getPackageInfo("com.milavan.station.pie", 0) != null) {
                // versionName can be null when the manifest sets none.
                verName = context.getPackageManager().getPackageInfo("com.milavan.station.pie", 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return verName;
    }

}
