/* Stand-in for the app-update SDK: how an offered update is to be handled; getValue() is the "pri" the server sends. */
package com.alibaba.android.update4mtl;

public enum UpdatePriority {
    NOT_DISTURB_A_TYPE("notDisturbA"),
    SILENT_TYPE("silent"),
    PRI_NORMAL_TYPE("normal"),
    FORCE_TYPE("force"),
    NOT_DISTURB_B_TYPE("notDisturbB"),
    SILENT_A_TYPE("silentA"),
    SILENT_B_TYPE("silentB"),
    FORCE_WHEN_WIFI_TYPE("forceWhenWifi");

    private final String value;

    UpdatePriority(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
