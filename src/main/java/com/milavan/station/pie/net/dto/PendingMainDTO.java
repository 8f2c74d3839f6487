/*
 * Carries proxy orders with an unfinished-order count, in the same field layout as HistoryMainDTO.
 */
package com.milavan.station.pie.net.dto;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PendingMainDTO implements IMTOPDataObject {

  public List<MBStationProxyOrderDTO> orders;

  public long unfinishedCount;

}
