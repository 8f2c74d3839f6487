/*
 * Holds the verification-code result as one primitive boolean, so an unset model reads as false
 * rather than null.
 */
package com.milavan.station.pie.net.mtop.sms;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBGetverificationcodeResponseData implements IMTOPDataObject {
	private boolean model;

	public boolean isModel() {
		return model;
	}

	public void setModel(boolean model) {
		this.model = model;
	}
}
