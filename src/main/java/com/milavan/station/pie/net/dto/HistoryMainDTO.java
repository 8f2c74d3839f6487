/*
 * Carries a list of proxy orders together with a count of unfinished ones.
 */
package com.milavan.station.pie.net.dto;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HistoryMainDTO implements IMTOPDataObject {

  public List<MBStationProxyOrderDTO> orders;

  public long unfinishedCount;
}
