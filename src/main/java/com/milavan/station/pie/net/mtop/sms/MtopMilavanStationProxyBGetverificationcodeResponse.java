/*
 * Wraps the verification-code reply. getData narrows the return type to
 * MtopMilavanStationProxyBGetverificationcodeResponseData and returns the object last passed to
 * setData, or null.
 */
package com.milavan.station.pie.net.mtop.sms;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBGetverificationcodeResponse extends BaseOutDo {
	private MtopMilavanStationProxyBGetverificationcodeResponseData data;
	
	@Override
	public MtopMilavanStationProxyBGetverificationcodeResponseData getData() {
		return this.data;
	}
	public void setData(MtopMilavanStationProxyBGetverificationcodeResponseData data) {
		this.data = data;
	}
}
