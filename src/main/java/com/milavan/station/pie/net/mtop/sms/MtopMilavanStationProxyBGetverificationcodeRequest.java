/*
 * Describes the request for a verification code. It holds the fixed API name, version and two
 * flags, plus a mobile field, each with a getter and setter.
 */
package com.milavan.station.pie.net.mtop.sms;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBGetverificationcodeRequest implements IMTOPDataObject {

	// 接口名
	private String API_NAME = "mtop.milavan.station.proxy.b.getverificationcode";
	// 版本号
	private String VERSION = "1.0";
	// 是否需要ecode
	private boolean NEED_ECODE = true;
	// 是否需要session
	private boolean NEED_SESSION = true;
	
	// 手机号码
	private String mobile = null;
	
	
	/**
	 * The constructor leaves mobile null, so the caller must set it with setMobile before the
	 * object carries a number.
	 */
	public MtopMilavanStationProxyBGetverificationcodeRequest() {
		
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

	public String getMobile() {
		return mobile;
	}

	/**
	 * Stores the string as given, without trimming or format checks, so null or empty values pass
	 * through unchanged.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
