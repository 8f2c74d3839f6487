/*
 * Describes the take-proxy-order call: the fixed API name, version and two flags, plus a proxy
 * order code and a station id. Every field is read and written through its own getter and setter
 * pair.
 */
package com.milavan.station.pie.net.mtop.takeproxyorder;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * No constructor is declared, so the default one leaves proxyOrderCode null and stationId 0 until
 * their setters run.
 */
public class MtopMilavanStationProxyBTakeproxyorderRequest implements IMTOPDataObject {
	// 接口名
	private String API_NAME = "mtop.milavan.station.proxy.b.takeproxyorder";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = true;
	// 是否需要session
	private boolean NEED_SESSION = true;
	// 代收订单编码
	private String  proxyOrderCode = null;
	// 当前站点id
	private long    stationId = 0L;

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


	public String getProxyOrderCode() {
		return proxyOrderCode;
	}
	public void setProxyOrderCode(String proxyOrderCode) {
		this.proxyOrderCode = proxyOrderCode;
	}
	public long getStationId() {
		return stationId;
	}
	/**
	 * Stores the id as given. Because 0 is also the default, a stored 0 cannot be told apart from
	 * an unset one.
	 */
	public void setStationId(long stationId) {
		this.stationId = stationId;
	}

}
