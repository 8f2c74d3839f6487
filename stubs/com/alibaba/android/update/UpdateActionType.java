/* Stand-in for the app-update SDK: what UpdateService is asked to do; toString() is the Intent action. */
package com.alibaba.android.update;

public enum UpdateActionType {
    ACTION_DOWNLOAD_INSTALL("com.alibaba.android.update.ACTION_DOWNLOAD_INSTALL"),
    ACTION_DOWNLOAD_SILENT("com.alibaba.android.update.ACTION_DOWNLOAD_SILENT");

    private final String action;

    UpdateActionType(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
