/*
 * Gathers device facts: device id, SDK level, model, brand, VM name and version, whether the
 * system is YunOS, and whether the primary ABI is x86. Each value is read fresh from system
 * services, Build fields or system properties on every call. The readers that can fail catch the
 * error and fall back to an empty string or false.
 */
package com.milavan.station.pie.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Device facts sent along with sync requests.
 */
public class PhoneUtils {

    /**
     * Device id, or "" when there is none or the app may not read it (API 29 and up).
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // A SecurityException raised when the phone-state permission is missing lands here as
            // well.
            return "";
        }
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * True when the system reports a YunOS version or runs the YunOS (lemur) VM.
     */
    public static boolean isYunOS() {
        String vmName = System.getProperty("java.vm.name");
        if (vmName != null && vmName.toLowerCase().contains("lemur")) {
            return true;
        }
        try {
            // SystemProperties is hidden from apps, so it is reached by reflection; failing to
            // find or call it counts as not YunOS.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object version = get.invoke(null, "ro.yunos.version");
            // A blank or whitespace-only version counts as absent.
            return version != null && version.toString().trim().length() > 0;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * VM name and version, e.g. "Dalvik 2.1.0".
     */
    public static String getVirtualMachine() {
        // A missing property appears as the text null in the result.
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version");
    }

    @SuppressWarnings("deprecation")
    public static boolean isX86CPU() {
        // From Lollipop on, the first supported ABI is the preferred one; older releases only have
        // CPU_ABI.
        String abi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        return abi != null && abi.toLowerCase().contains("x86");
    }
}
