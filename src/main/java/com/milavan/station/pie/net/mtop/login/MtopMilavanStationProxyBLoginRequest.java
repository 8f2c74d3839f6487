/*
 * Describes the login call through fixed settings only: the API name, version and two flags, each
 * with a getter and setter. It has no other parameter fields.
 */
package com.milavan.station.pie.net.mtop.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBLoginRequest implements IMTOPDataObject {

	// 接口名
	private String API_NAME = "mtop.milavan.station.proxy.b.login";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = true;
	// 是否需要session
	private boolean NEED_SESSION = true;
	
	/**
	 * The constructor keeps all four declared values, so a new instance carries the login API
	 * name, version 1.0 and both flags set to true.
	 */
	public MtopMilavanStationProxyBLoginRequest() {
		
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
	
}
