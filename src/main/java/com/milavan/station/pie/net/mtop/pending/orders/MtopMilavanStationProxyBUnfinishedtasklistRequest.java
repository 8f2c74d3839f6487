/*
 * Request object for the unfinished-task list query at version "2.0", unlike the "1.0" of the
 * other requests here. It adds paging fields pageIndex and pageSize and a numeric type filter, all
 * defaulting to 0. The ECODE and SESSION flags default to true.
 */
package com.milavan.station.pie.net.mtop.pending.orders;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBUnfinishedtasklistRequest implements IMTOPDataObject {
    // API名
    private String API_NAME = "mtop.milavan.station.proxy.b.unfinishedtasklist";

    // 版本号
    private String VERSION = "2.0";

    // 是否需要ECODE
    private boolean NEED_ECODE = true;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;

    // pageIndex 第几页
    private long pageIndex = 0;

    // pageSize 1页大小
    private long pageSize = 0;

    // type 类型
    private long type = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    /**
     * Changing the version here overrides the "2.0" default; the value is stored as given.
     */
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
     * Starts at 0; whether paging counts from 0 or 1 is not fixed by this class.
     */
    public long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Defaults to 0, so a request with no setPageSize call asks for a page size of 0.
     */
    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The type codes are plain longs with no range check; the default is 0.
     */
    public long getType() {
        return type;
    }

    /**
     * Any long is accepted, so an unknown type code is passed through unchanged.
     */
    public void setType(long type) {
        this.type = type;
    }
}
