/*
 * Serializable bean describing one tracked package: waybill and order codes, carrier, logistics
 * status, source platform, logos, arrival estimates, pickup code, sender, receiver, items and
 * tags. Most members are plain getters and setters. setLogisticsGmtModified is the one setter with
 * logic: it stores the date and derives display strings for its day and its minute. The date and
 * time getters return empty strings until those strings are set. The source checks compare
 * pkgSource with fixed codes and treat a null or empty source as no match.
 */
package com.milavan.station.pie.net.dto.cdssdto;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PackageInfoBeanDTO implements IMTOPDataObject, Serializable {


    /**
     * Fixed serialVersionUID; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7732949338244559165L;

    private String mailNo;//运单号
    private String orderCode;//业务订单号
    private String partnerName;//合作商名称 取件码区分 合作商 COOCOA中文名
    private String partnerCode;//合作商编码 取件码区分 合作商 COOCOA标准编码：caniao
    private String logisticsStatus; //运单状态 REJECTED_BY_RECEIVER已拒收;SIGNED已签收
    private String logisticsStatusDesc;//物流状态描述
    /**
     * This field and logisticsGmtModifiedTime are filled by setLogisticsGmtModified, and each can
     * also be overwritten through its own setter, which leaves the Date untouched.
     */
    private String logisticsGmtModifiedDate;
    private String logisticsGmtModifiedTime;
    private String pkgSource; //TB; JD; SN; VIP
    private String pkgSourceLogoUrl; // 小图
    private String pkgSourceLogoUrl360; // 360图
    private String pkgTypeLogoUrl; // 大图
    private String partnerLogoUrl; // 快递图
    private String lastLogisticDetail; // 最新物流信息
    /**
     * The three deprecated arrival fields are still serialized and still reachable through their
     * deprecated accessors.
     */
    @Deprecated
    private String arrivalTime; // 到货时间
    @Deprecated
    private String arrivalTimeDesc;
    @Deprecated
    private int arrivalTimeType;
    private String expectTimeDesc;//到货描述
    private int expectTimeType;//0普通状态 1即将出发 2已经到达 3即将到达
    private boolean stationPackage;
    private boolean showAuthCode;//是否显示取件验证码
    private String authCode;//取件验证码
    /**
     * Within this class it is written only by setLogisticsGmtModified, which skips null.
     */
    private Date logisticsGmtModified;

    private String senderOrReceiverPackage; //S_RECEIVE(寄件)或者R_SEND(派件)
    private String senderName;//寄件人
    private String receiverName;//收件人
    private Date signedDate;//签收日期

    private List<PackageItem> packageItem;//商品列表
    private String postmanMobile; //邮递员电话

    private int dateGroupType;//1待取件  2已经签收和已拒签

    private List<PackageBizTag> packageBizTagList;//商品标签列表

    private String divideGroupTagName;//分组文案

    private long uid;//标识用户Id

    private String receiverAddr;
    private String senderAddr;

    private String stationDaishouType ;//代收点类型

    /**
     * pkgSource is matched exactly and case-sensitively against "TB". The isEmpty guard returns
     * false for a null or empty source before equals runs, so a missing source gives false rather
     * than an exception. The JD, SN and VIP checks below follow the same pattern.
     */
    public boolean isTBPackage() {
        return !TextUtils.isEmpty(pkgSource) && pkgSource.equals("TB");
    }

    public boolean isJDPackage() {
        return !TextUtils.isEmpty(pkgSource) && pkgSource.equals("JD");
    }

    public boolean isSNPackage() {
        return !TextUtils.isEmpty(pkgSource) && pkgSource.equals("SN");
    }

    public boolean isVIPPackage() {
        return !TextUtils.isEmpty(pkgSource) && pkgSource.equals("VIP");
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getLogisticsStatus() {
        return logisticsStatus;
    }

    public void setLogisticsStatus(String logisticsStatus) {
        this.logisticsStatus = logisticsStatus;
    }

    public String getLogisticsStatusDesc() {
        return logisticsStatusDesc;
    }

    public void setLogisticsStatusDesc(String logisticsStatusDesc) {
        this.logisticsStatusDesc = logisticsStatusDesc;
    }

    public Date getLogisticsGmtModified() {
        return logisticsGmtModified;
    }

    /**
     * A null argument is ignored entirely: the previous Date and both derived strings stay as they
     * were, so this setter cannot clear the value.
     */
    public void setLogisticsGmtModified(Date logisticsGmtModified) {
        if (logisticsGmtModified != null) {
            this.logisticsGmtModified = logisticsGmtModified;
            // Calendar.getInstance uses the device's default time zone, so the derived strings
            // show local time rather than UTC.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(logisticsGmtModified);
            // Calendar.MONTH is zero-based, hence the +1. For example, MONTH 2, day 5, hour 9 and
            // minute 7 give a date ending ".03.05" and the time "09:07". HOUR_OF_DAY is the
            // 24-hour field, so hour 21 stays "21", and the year is not padded.
            logisticsGmtModifiedDate = calendar.get(Calendar.YEAR) + "." + formatDateNumber(calendar.get(Calendar.MONTH) + 1) + "." + formatDateNumber(calendar.get(Calendar.DAY_OF_MONTH));
            logisticsGmtModifiedTime = formatDateNumber(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatDateNumber(calendar.get(Calendar.MINUTE));
        }
    }

    // Pads single-digit numbers with a leading zero
    private String formatDateNumber(int number) {
        // Inputs here run from 0 (hour or minute) up to 31 (day), so 0 becomes "00", 7 becomes
        // "07" and 31 stays "31".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    public String getLogisticsGmtModifiedDate() {
        // Returns an empty string instead of null until a date has been set, so callers get text
        // even before any date arrives.
        return logisticsGmtModifiedDate == null ? "" : logisticsGmtModifiedDate;
    }

    public String getLogisticsGmtModifiedTime() {
        // Same empty-string default as the date getter.
        return logisticsGmtModifiedTime == null ? "" : logisticsGmtModifiedTime;
    }

    public String getPkgSource() {
        return pkgSource;
    }

    public void setPkgSource(String pkgSource) {
        this.pkgSource = pkgSource;
    }

    public String getPkgSourceLogoUrl() {
        return pkgSourceLogoUrl;
    }

    public void setPkgSourceLogoUrl(String pkgSourceLogoUrl) {
        this.pkgSourceLogoUrl = pkgSourceLogoUrl;
    }

    public String getPartnerLogoUrl() {
        return partnerLogoUrl;
    }

    public void setPartnerLogoUrl(String partnerLogoUrl) {
        this.partnerLogoUrl = partnerLogoUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<PackageItem> getPackageItem() {
        return packageItem;
    }

    public void setPackageItem(List<PackageItem> packageItem) {
        this.packageItem = packageItem;
    }

    public String getLastLogisticDetail() {
        return lastLogisticDetail;
    }

    public void setLastLogisticDetail(String lastLogisticDetail) {
        this.lastLogisticDetail = lastLogisticDetail;
    }

    @Deprecated
    public String getArrivalTime() {
        return arrivalTime;
    }

    @Deprecated
    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    @Deprecated
    public String getArrivalTimeDesc() {
        return arrivalTimeDesc;
    }

    @Deprecated
    public void setArrivalTimeDesc(String arrivalTimeDesc) {
        this.arrivalTimeDesc = arrivalTimeDesc;
    }

    @Deprecated
    public int getArrivalTimeType() {
        return arrivalTimeType;
    }

    @Deprecated
    public void setArrivalTimeType(int arrivalTimeType) {
        this.arrivalTimeType = arrivalTimeType;
    }

    public boolean isStationPackage() {
        return stationPackage;
    }

    public void setStationPackage(boolean stationPackage) {
        this.stationPackage = stationPackage;
    }

    public int getDateGroupType() {
        return dateGroupType;
    }

    public void setDateGroupType(int dateGroupType) {
        this.dateGroupType = dateGroupType;
    }

    public String getPkgTypeLogoUrl() {
        return pkgTypeLogoUrl;
    }

    public void setPkgTypeLogoUrl(String pkgTypeLogoUrl) {
        this.pkgTypeLogoUrl = pkgTypeLogoUrl;
    }

    public String getExpectTimeDesc() {
        return expectTimeDesc;
    }

    public void setExpectTimeDesc(String expectTimeDesc) {
        this.expectTimeDesc = expectTimeDesc;
    }

    public int getExpectTimeType() {
        return expectTimeType;
    }

    public void setExpectTimeType(int expectTimeType) {
        this.expectTimeType = expectTimeType;
    }

    /**
     * Sets the display string directly without touching logisticsGmtModified; a null stored here
     * still reads back as an empty string.
     */
    public void setLogisticsGmtModifiedDate(String logisticsGmtModifiedDate) {
        this.logisticsGmtModifiedDate = logisticsGmtModifiedDate;
    }

    /**
     * Same direct overwrite as the date-string setter, for the time part.
     */
    public void setLogisticsGmtModifiedTime(String logisticsGmtModifiedTime) {
        this.logisticsGmtModifiedTime = logisticsGmtModifiedTime;
    }

    public List<PackageBizTag> getPackageBizTagList() {
        return packageBizTagList;
    }

    public void setPackageBizTagList(List<PackageBizTag> packageBizTagList) {
        this.packageBizTagList = packageBizTagList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDivideGroupTagName() {
        return divideGroupTagName;
    }

    /**
     * True only when divideGroupTagName is non-null and non-empty; null and an empty string both
     * count as no group tag.
     */
    public boolean isDivideGroupTag() {
        return !TextUtils.isEmpty(divideGroupTagName);
    }

    public void setDivideGroupTagName(String divideGroupTagName) {
        this.divideGroupTagName = divideGroupTagName;
    }

    public String getSenderOrReceiverPackage() {
        return senderOrReceiverPackage;
    }

    public void setSenderOrReceiverPackage(String senderOrReceiverPackage) {
        this.senderOrReceiverPackage = senderOrReceiverPackage;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public Date getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(Date signedDate) {
        this.signedDate = signedDate;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public String getSenderAddr() {
        return senderAddr;
    }

    public void setSenderAddr(String senderAddr) {
        this.senderAddr = senderAddr;
    }

    /**
     * showAuthCode and authCode are independent fields; nothing here ties the flag to whether an
     * authCode is present.
     */
    public boolean isShowAuthCode() {
        return showAuthCode;
    }

    public void setShowAuthCode(boolean showAuthCode) {
        this.showAuthCode = showAuthCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getStationDaishouType() {
        return stationDaishouType;
    }

    public void setStationDaishouType(String stationDaishouType) {
        this.stationDaishouType = stationDaishouType;
    }

    public String getPostmanMobile() {
        return postmanMobile;
    }

    public void setPostmanMobile(String postmanMobile) {
        this.postmanMobile = postmanMobile;
    }

    /**
     * Stored and read independently of pkgSourceLogoUrl; setting one leaves the other unchanged.
     */
    public String getPkgSourceLogoUrl360() {
        return pkgSourceLogoUrl360;
    }

    public void setPkgSourceLogoUrl360(String pkgSourceLogoUrl360) {
        this.pkgSourceLogoUrl360 = pkgSourceLogoUrl360;
    }
}
