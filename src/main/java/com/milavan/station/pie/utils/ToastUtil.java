/*
 * Keeps a single static toast: each show cancels the previous one before making a new short toast
 * on the application context.
 */
package com.milavan.station.pie.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局Toast
 * One toast at a time: a new message replaces the one on screen.
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        cancelToast();
        // Using the application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The string resource is resolved here and shown through the text overload.
        show(context, context.getString(resId));
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
