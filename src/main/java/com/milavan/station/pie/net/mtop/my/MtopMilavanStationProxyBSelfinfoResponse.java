/*
 * Wraps the self-info reply. getData narrows the base return type to
 * MtopMilavanStationProxyBSelfinfoResponseData and returns whatever setData last stored.
 */
package com.milavan.station.pie.net.mtop.my;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBSelfinfoResponse extends BaseOutDo {
	private MtopMilavanStationProxyBSelfinfoResponseData data;
	
	@Override
	public MtopMilavanStationProxyBSelfinfoResponseData getData() {
		return this.data;
	}
	public void setData(MtopMilavanStationProxyBSelfinfoResponseData data) {
		this.data = data;
	}
}
