/*
 * Request object for batch pickup: it holds the API name, version "1.0", ECODE and SESSION flags
 * defaulting to true, and one orders field naming the packages, all set through plain accessors.
 */
package com.milavan.station.pie.net.mtop.pending.batch;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: 批量揽收任务
 */

public class MtopMilavanStationProxyBBatchpickuppackageRequest implements IMTOPDataObject {
    // API名
    private String API_NAME = "mtop.milavan.station.proxy.b.batchpickuppackage";

    // 版本号
    private String VERSION = "1.0";

    // 是否需要ECODE
    private boolean NEED_ECODE = true;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;

    //orders 批量揽收的包裹单号列表
    private String orders = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Replaces the default API name; nothing here checks the value, so a wrong name is stored as
     * given.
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

    /**
     * Returns null when setOrders was never called, since orders starts as null.
     */
    public String getOrders() {
        return orders;
    }

    /**
     * Orders are kept as one String rather than a list; its encoding is left to the caller and is
     * not checked here.
     */
    public void setOrders(String orders) {
        this.orders = orders;
    }
}
