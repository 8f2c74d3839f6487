/*
 * Plain holder pairing a template id with its data; the two match the tmpId and tmpData fields of
 * BoxMessageDTO.
 */
package com.milavan.station.pie.cdss.message.submsg;

/**
 * Template part of a box message. data is kept as JSON text (keys action, title, content) and
 * stored as is in the message detail table.
 */
public class BoxTemplateInfo {

	private String tmpId;
	private String data;

	public String getTmpId() {
		return tmpId;
	}

	public void setTmpId(String tmpId) {
		this.tmpId = tmpId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
