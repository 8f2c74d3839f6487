/*
 * Holds the self-info result as one UserInfo model, which is null until setModel is called;
 * getModel returns that same reference.
 */
package com.milavan.station.pie.net.mtop.my;

import com.milavan.station.pie.net.dto.UserInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBSelfinfoResponseData implements IMTOPDataObject {
	private UserInfo model;

	public UserInfo getModel() {
		return model;
	}

	public void setModel(UserInfo model) {
		this.model = model;
	}
	
}
