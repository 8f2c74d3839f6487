/*
 * Holds one row of PACKAGE_INFO_DO as a plain mutable bean with 30 nullable fields. Each getter
 * returns the stored reference and each setter stores its argument as given, without checks,
 * copies or conversions.
 */
package com.milavan.station.pie.net.dto.cdssdto;

/**
 * Entity mapped to table "PACKAGE_INFO_DO".
 * A synced package of the user; packageItem and packageBizTagList hold JSON text.
 */
public class PackageInfoDO {

    /**
     * A boxed Long, so an entity that has no key yet carries null rather than 0.
     */
    private Long id;
    private String userId;
    private String mailNo;
    private String orderCode;
    private String partnerName;
    private String partnerCode;
    private String logisticsStatus;
    private String logisticsStatusDesc;
    /**
     * Dates are stored and returned by reference, so changing a Date that came from the getter
     * also changes this entity.
     */
    private java.util.Date logisticsGmtModified;
    private String pkgSource;
    private String pkgSourceLogoUrl;
    private String pkgTypeLogoUrl;
    private String partnerLogoUrl;
    /**
     * Stored as raw text; nothing in this class parses it, so a reader must parse it and must
     * accept null.
     */
    private String packageItem;
    private String lastLogisticDetail;
    private String expectTimeDesc;
    /**
     * Boxed, so it can hold true, false or null. Unboxing a null value into a primitive boolean
     * throws NullPointerException.
     */
    private Boolean stationPackage;
    /**
     * Raw text, like packageItem, and never parsed here.
     */
    private String packageBizTagList;
    private String feature;
    private String senderOrReceiverPackage;
    private String senderName;
    private String receiverName;
    /**
     * Stored by reference, like logisticsGmtModified.
     */
    private java.util.Date signedDate;
    private String receiverAddr;
    private String senderAddr;
    /**
     * Boxed, like stationPackage, so null is possible and differs from false.
     */
    private Boolean showAuthCode;
    private String authCode;
    private String stationDaishouType;
    private String postmanMobile;
    private String pkgSourceLogoUrl360;

    /**
     * Leaves every field null, including id.
     */
    public PackageInfoDO() {
    }

    /**
     * Takes all 30 fields in declaration order and assigns each one unchanged. Two neighbouring
     * arguments of the same type, such as senderName and receiverName or receiverAddr and
     * senderAddr, still compile when swapped and would be stored the wrong way round, so a caller
     * must keep to this exact order.
     */
    public PackageInfoDO(Long id, String userId, String mailNo, String orderCode, String partnerName, String partnerCode, String logisticsStatus, String logisticsStatusDesc, java.util.Date logisticsGmtModified, String pkgSource, String pkgSourceLogoUrl, String pkgTypeLogoUrl, String partnerLogoUrl, String packageItem, String lastLogisticDetail, String expectTimeDesc, Boolean stationPackage, String packageBizTagList, String feature, String senderOrReceiverPackage, String senderName, String receiverName, java.util.Date signedDate, String receiverAddr, String senderAddr, Boolean showAuthCode, String authCode, String stationDaishouType, String postmanMobile, String pkgSourceLogoUrl360) {
        this.id = id;
        this.userId = userId;
        this.mailNo = mailNo;
        this.orderCode = orderCode;
        this.partnerName = partnerName;
        this.partnerCode = partnerCode;
        this.logisticsStatus = logisticsStatus;
        this.logisticsStatusDesc = logisticsStatusDesc;
        this.logisticsGmtModified = logisticsGmtModified;
        this.pkgSource = pkgSource;
        this.pkgSourceLogoUrl = pkgSourceLogoUrl;
        this.pkgTypeLogoUrl = pkgTypeLogoUrl;
        this.partnerLogoUrl = partnerLogoUrl;
        this.packageItem = packageItem;
        this.lastLogisticDetail = lastLogisticDetail;
        this.expectTimeDesc = expectTimeDesc;
        this.stationPackage = stationPackage;
        this.packageBizTagList = packageBizTagList;
        this.feature = feature;
        this.senderOrReceiverPackage = senderOrReceiverPackage;
        this.senderName = senderName;
        this.receiverName = receiverName;
        this.signedDate = signedDate;
        this.receiverAddr = receiverAddr;
        this.senderAddr = senderAddr;
        this.showAuthCode = showAuthCode;
        this.authCode = authCode;
        this.stationDaishouType = stationDaishouType;
        this.postmanMobile = postmanMobile;
        this.pkgSourceLogoUrl360 = pkgSourceLogoUrl360;
    }

    /**
     * May be null when no key has been set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Returns the stored Date itself, not a copy.
     */
    public java.util.Date getLogisticsGmtModified() {
        return logisticsGmtModified;
    }

    /**
     * Keeps the caller's Date object, so later changes to it by the caller show up here.
     */
    public void setLogisticsGmtModified(java.util.Date logisticsGmtModified) {
        this.logisticsGmtModified = logisticsGmtModified;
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

    public String getPkgTypeLogoUrl() {
        return pkgTypeLogoUrl;
    }

    public void setPkgTypeLogoUrl(String pkgTypeLogoUrl) {
        this.pkgTypeLogoUrl = pkgTypeLogoUrl;
    }

    public String getPartnerLogoUrl() {
        return partnerLogoUrl;
    }

    public void setPartnerLogoUrl(String partnerLogoUrl) {
        this.partnerLogoUrl = partnerLogoUrl;
    }

    public String getPackageItem() {
        return packageItem;
    }

    public void setPackageItem(String packageItem) {
        this.packageItem = packageItem;
    }

    public String getLastLogisticDetail() {
        return lastLogisticDetail;
    }

    public void setLastLogisticDetail(String lastLogisticDetail) {
        this.lastLogisticDetail = lastLogisticDetail;
    }

    public String getExpectTimeDesc() {
        return expectTimeDesc;
    }

    public void setExpectTimeDesc(String expectTimeDesc) {
        this.expectTimeDesc = expectTimeDesc;
    }

    /**
     * Can return null; check for it before unboxing.
     */
    public Boolean getStationPackage() {
        return stationPackage;
    }

    public void setStationPackage(Boolean stationPackage) {
        this.stationPackage = stationPackage;
    }

    public String getPackageBizTagList() {
        return packageBizTagList;
    }

    public void setPackageBizTagList(String packageBizTagList) {
        this.packageBizTagList = packageBizTagList;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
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

    /**
     * Returns the stored Date itself, not a copy.
     */
    public java.util.Date getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(java.util.Date signedDate) {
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
     * Can return null, like getStationPackage.
     */
    public Boolean getShowAuthCode() {
        return showAuthCode;
    }

    public void setShowAuthCode(Boolean showAuthCode) {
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

    public String getPkgSourceLogoUrl360() {
        return pkgSourceLogoUrl360;
    }

    public void setPkgSourceLogoUrl360(String pkgSourceLogoUrl360) {
        this.pkgSourceLogoUrl360 = pkgSourceLogoUrl360;
    }

}
