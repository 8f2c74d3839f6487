/*
 * Holds one selection flag; every new instance starts unchecked, since a boolean field defaults to
 * false.
 */
package com.milavan.station.pie.net.dto;

/**
 * Client-side check mark of a list entry; not part of the wire data.
 */
public class ICheckableData {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
