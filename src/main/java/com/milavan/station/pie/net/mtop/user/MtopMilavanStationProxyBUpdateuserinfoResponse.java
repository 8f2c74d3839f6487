/*
 * Response for the user info update call. getData narrows BaseOutDo's return type to
 * MtopMilavanStationProxyBUpdateuserinfoResponseData, whose only field is a boolean.
 */
package com.milavan.station.pie.net.mtop.user;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBUpdateuserinfoResponse extends BaseOutDo {
	
	private MtopMilavanStationProxyBUpdateuserinfoResponseData data;

	@Override
	public MtopMilavanStationProxyBUpdateuserinfoResponseData getData() {
		return data;
	}

	public void setData(MtopMilavanStationProxyBUpdateuserinfoResponseData data) {
		this.data = data;
	}  


}
