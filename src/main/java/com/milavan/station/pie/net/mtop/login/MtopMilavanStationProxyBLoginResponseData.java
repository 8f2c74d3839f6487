/*
 * Holds the login result as a single ManWrappedInfo model field, which stays null until setModel
 * assigns it.
 */
package com.milavan.station.pie.net.mtop.login;

import com.milavan.station.pie.net.dto.ManWrappedInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBLoginResponseData implements IMTOPDataObject {
	private ManWrappedInfo model;

	public ManWrappedInfo getModel() {
		return model;
	}

	public void setModel(ManWrappedInfo model) {
		this.model = model;
	}
	
}
