/*
 * Request object for the user info update API named in API_NAME. A caller fills in the profile
 * fields through setters: student id, picture URL, verify code, gender, name and mobile. The API
 * name, version and two flags have defaults but can still be changed.
 */
package com.milavan.station.pie.net.mtop.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBUpdateuserinfoRequest implements IMTOPDataObject{
	
	private String API_NAME = "mtop.milavan.station.proxy.b.updateuserinfo";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = true;
	
	private boolean NEED_SESSION = true;
	
	/**
	 * The String fields start as null and gender starts at 0. Any field the caller leaves unset
	 * keeps that value, because nothing here validates a field or requires it to be set.
	 */
	private String studentId = null;
	
	private String picUrl = null;
	
	private String verifyCode = null;
	
	/**
	 * gender is a long with no range check in this class.
	 */
	private long gender = 0;
	
	private String name = null;
	
	private String mobile = null;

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

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public long getGender() {
		return gender;
	}

	public void setGender(long gender) {
		this.gender = gender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
