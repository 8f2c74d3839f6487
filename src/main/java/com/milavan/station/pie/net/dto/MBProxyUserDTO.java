/*
 * Holds the poster's avatar address and gender as received.
 */
package com.milavan.station.pie.net.dto;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The client who posted a task.
 */
public class MBProxyUserDTO implements IMTOPDataObject {

    /**
     * Avatar address kept as received text; no format is checked here.
     */
    private String picURL;

    /**
     * 0 unknown, 1 male, 2 female.
     */
    private int gender;

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        // An absent value leaves the default 0, which reads as unknown.
        this.gender = gender;
    }
}
