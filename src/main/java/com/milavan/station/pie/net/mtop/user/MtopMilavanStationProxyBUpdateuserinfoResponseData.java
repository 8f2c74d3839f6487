/*
 * Payload of the user info update response: a single boolean, model, which is false unless set.
 */
package com.milavan.station.pie.net.mtop.user;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationProxyBUpdateuserinfoResponseData implements IMTOPDataObject {
	
	private boolean model;

	public boolean isModel() {
		return model;
	}

	public void setModel(boolean model) {
		this.model = model;
	} 


}
