/*
 * Maps the integer change codes of data rows to enum constants and back.
 */
package com.milavan.wireless.cdss.core.enums;

/**
 * Change type of a data row.
 */
public enum DataSyncMethod {

    ADD(1),

    MODIFY(2),

    DELETE(3);

    private int method;

    DataSyncMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Any code other than 1, 2 or 3 gives null.
     */
    public static DataSyncMethod get(int method) {
        // Linear scan over the three values; e.g. get(2) gives MODIFY and get(0) gives null, so
        // callers need a null check.
        for (DataSyncMethod i : DataSyncMethod.values()) {
            if (i.getMethod() == method) {
                return i;
            }
        }
        return null;
    }

}
