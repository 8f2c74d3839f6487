/*
 * Request object for the team-member query: it keeps the API name, version "1.0" and ECODE and
 * SESSION flags, both true by default, each exposed through a getter and setter.
 */
package com.milavan.station.pie.net.mtop.members;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * It declares no query parameters beyond these settings, so a new instance is ready to use without
 * setup.
 */
public class MtopMilavanStationProxyBGetteammemberRequest implements IMTOPDataObject {
    // API名
    private String API_NAME = "mtop.milavan.station.proxy.b.getteammember";

    // 版本号
    private String VERSION = "1.0";

    // 是否需要ECODE
    private boolean NEED_ECODE = true;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;


    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Setters overwrite the defaults with no validation; an empty or null name is stored as given.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

}
