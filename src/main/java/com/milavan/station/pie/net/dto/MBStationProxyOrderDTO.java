/*
 * Public-field record for one proxy order, holding its fees, goods, status, client user, station
 * and assignment time. intrust and self start as false, and additionalMessage starts as an empty
 * string, so these three are set even when a response leaves them out.
 */
package com.milavan.station.pie.net.dto;

import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBStationProxyOrderDTO implements IMTOPDataObject {

  public int orderType;

  public String name;

  public String proxyOrderCode;

  public int clientGender;

  public String address;

  public int goodsFee;

  public double fee;

  public List<String> goodsList;

  public String additionalRemarks;

  public int discount;

  public boolean intrust = false;

  public int status;

  /**
   * 状态描述
   */
  public String statusDesc;

  public String additionalMessage = "";

  public boolean self = false;
  public boolean teamTask;
  public int options;
  public MBProxyUserDTO clientUser;

  /**
   * 物流合作方
   */
  public String logisticsCompany;

  public String staOrderCode;
  public long stationId;
  public String createTime;
  /**
   * 待取件：指派的时间
   */
  public Date gmtAssign;
}
