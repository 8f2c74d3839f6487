/*
 * Serializable tag record with text, business type, icon and priority; the fixed serialVersionUID
 * keeps stored tags readable.
 */
package com.milavan.station.pie.net.dto.cdssdto;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PackageBizTag implements IMTOPDataObject,Serializable{
	private static final long serialVersionUID = -8655705841466863705L;
	public String tagText;
    public String bizType;
    public String tagIcon340;
    public int priority;
    
}
