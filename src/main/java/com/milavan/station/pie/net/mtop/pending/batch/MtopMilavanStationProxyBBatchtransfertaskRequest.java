/*
 * Request object for batch transfer: besides the usual API name, version "1.0" and ECODE and
 * SESSION flags (both true by default), it carries the orders to move and the long id of the
 * receiving employee.
 */
package com.milavan.station.pie.net.mtop.pending.batch;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: 批量转派任务
 */

public class MtopMilavanStationProxyBBatchtransfertaskRequest implements IMTOPDataObject {
    // API名
    private String API_NAME = "mtop.milavan.station.proxy.b.batchtransfertask";

    // 版本号
    private String VERSION = "1.0";

    // 是否需要ECODE
    private boolean NEED_ECODE = true;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;

    // orders 需要转派的任务单列表
    private String orders = null;

    // targetUserId 需要转派的员工 Id
    private long targetUserId = 0;


    public String getAPI_NAME() {
        return API_NAME;
    }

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
     * Orders start as null and are held as a single String whose format is set by the caller.
     */
    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    /**
     * Defaults to 0, so a request built without setTargetUserId carries 0 as the target id.
     */
    public long getTargetUserId() {
        return targetUserId;
    }

    /**
     * Any long is accepted, including 0 or negative values; no range check is made here.
     */
    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }
}
