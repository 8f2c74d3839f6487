/*
 * Holds the parameters of one paged request for the history task list. These are an API name
 * string, a version string, two flags, and a page index and page size, each read and written
 * through its own getter and setter pair. Every field starts with a declared value, so a new
 * instance already carries the API name, version and both flags set to true, and callers change
 * only what differs.
 */
package com.milavan.station.pie.net.mtop.history;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBHistorytasklistRequest implements IMTOPDataObject {
	// 接口名
	private String API_NAME = "mtop.milavan.station.proxy.b.historytasklist";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = true;
	// 是否需要session
	private boolean NEED_SESSION = true;
	// 第几页
	private long pageIndex = 0;
	// 一页包含的记录数
	private long pageSize = 0;
	
	/**
	 * The no-argument constructor keeps every declared value, so pageIndex and pageSize stay 0
	 * until their setters run.
	 */
	public MtopMilavanStationProxyBHistorytasklistRequest() {
		
	}
	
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
	public long getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}
	public long getPageSize() {
		return pageSize;
	}
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
}
