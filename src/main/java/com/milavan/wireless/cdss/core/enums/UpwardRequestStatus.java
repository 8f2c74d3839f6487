/*
 * Lists the states of a stored upward request and the integer codes written to its status column.
 */
package com.milavan.wireless.cdss.core.enums;

public enum UpwardRequestStatus {

    WAIT(1),

    SENT(2),

    SUCCESS(3);

    private int status;

    UpwardRequestStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Finds the constant for a stored code by a linear search; an unknown code such as 0 returns
     * null.
     */
    public static UpwardRequestStatus get(int status) {
        for (UpwardRequestStatus i : UpwardRequestStatus.values()) {
            if (i.getStatus() == status) {
                return i;
            }
        }
        return null;
    }

}
