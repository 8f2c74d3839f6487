/*
 * Contract for per-type message handlers: hander receives one decoded message to process.
 */
package com.milavan.station.pie.cdss.message.submsg;

import com.milavan.station.pie.cdss.message.CDSSMessage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface SubMessageHander extends IMTOPDataObject {

    void hander(CDSSMessage message);

}
