/*
 * Request object for the API named in API_NAME. It holds an API name, a version, two flags that
 * default to true, and an order type and paging values that the caller fills in through setters
 * before the object is sent.
 */
package com.milavan.station.pie.net.mtop.undone;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBWaitfortakelistRequest implements IMTOPDataObject{
	
	private String API_NAME = "mtop.milavan.station.proxy.b.waitfortakelist";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = true;
	
	private boolean NEED_SESSION = true;
	
	/**
	 * orderType, pageIndex and pageSize all start at 0. Nothing in this class checks their range
	 * or requires them to be set, so any field left unset goes out as 0.
	 */
	private long orderType = 0;
	
	private long pageIndex = 0;
	
	private long pageSize = 0;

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

	public long getOrderType() {
		return orderType;
	}

	public void setOrderType(long orderType) {
		this.orderType = orderType;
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
