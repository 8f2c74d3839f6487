/*
 * Wraps a lazily created BaseProgressDialog so screens can show and hide a loading overlay without
 * checking window state themselves. showDialog creates the dialog and shows it, and dismissDialog
 * hides it. destroy drops both the dialog and the context, so later showDialog calls return early.
 */
package com.milavan.station.pie.view;

import android.app.Activity;
import android.content.Context;

/**
 * 通用加载浮层的包装
 * Owns one BaseProgressDialog, created on first show. Every call is safe when the dialog was
 * never shown, was already dismissed or destroyed, or the activity is finishing.
 */
public class CommonProgressDialog {

    private Context context;
    private BaseProgressDialog progressDialog;

    public CommonProgressDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        // No dialog is created or shown for a finishing or destroyed activity, whose window would
        // refuse it.
        if (context == null || isActivityGone()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new BaseProgressDialog(context);
        }
        // Repeated shows while the dialog is visible do nothing.
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (RuntimeException e) {
                // The window token is gone (activity closing): nothing to show on.
                e.printStackTrace();
            }
        }
    }

    public void dismissDialog() {
        // Dismissal is skipped when nothing is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the dialog and lets go of the context; later calls do nothing.
     */
    public void destroy() {
        dismissDialog();
        // With the context cleared, showDialog returns at its first check.
        progressDialog = null;
        context = null;
    }

    private boolean isActivityGone() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Contexts that are not activities are never treated as gone.
        return false;
    }
}
