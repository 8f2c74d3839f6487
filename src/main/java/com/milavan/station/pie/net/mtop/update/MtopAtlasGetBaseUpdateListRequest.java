/*
 * Carries the parameters of the mtop.atlas.getBaseUpdateList call at API version 1.0. The caller
 * fills the device and app fields through setters. The class has no getters.
 */
package com.milavan.station.pie.net.mtop.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the update list. The business field version (the app version asked about) is not the
 * API's VERSION.
 */
public class MtopAtlasGetBaseUpdateListRequest implements IMTOPDataObject {

    /**
     * The API name, VERSION and both flags have no setters, so every instance keeps these values.
     */
    private String API_NAME = "mtop.atlas.getBaseUpdateList";

    private String VERSION = "1.0";

    /**
     * Always true for this request; no setter changes it.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    private String androidVersion = null;

    /**
     * Defaults to 0. Unlike the String fields, which stay null, it can never be left unset.
     */
    private long netStatus = 0;

    private String group = null;

    private String name = null;

    private String brand = null;

    private String city = null;

    private String locale = null;

    private String md5 = null;

    private String userId = null;

    /**
     * Starts as null; only setVersion fills it.
     */
    private String version = null;

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setNetStatus(long netStatus) {
        this.netStatus = netStatus;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
