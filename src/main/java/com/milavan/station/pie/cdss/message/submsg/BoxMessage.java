package com.milavan.station.pie.cdss.message.submsg;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * JSON shape of a box message. BoxMessageHander saves header to the conversation table and tmp to
 * the message detail table.
 */
public class BoxMessage implements IMTOPDataObject{
	
	private BoxHeaderInfo header;
	private BoxTemplateInfo tmp;
	
	/**
	 * @return the header
	 */
	public BoxHeaderInfo getHeader() {
		return header;
	}
	/**
	 * @return the tmp
	 */
	public BoxTemplateInfo getTmp() {
		return tmp;
	}
	/**
	 * @param tmp the tmp to set
	 */
	public void setTmp(BoxTemplateInfo tmp) {
		this.tmp = tmp;
	}
	/**
	 * @param header the header to set
	 */
	public void setHeader(BoxHeaderInfo header) {
		this.header = header;
	}

	
	
}
