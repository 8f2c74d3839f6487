/*
 * Each constant holds one value per environment, which AppUtil.getEnvValue reads through IEnvEnum.
 */
package com.milavan.station.pie.utils;

public enum ApiEnvEnum implements IEnvEnum {
    APPKEY("PROD_APP_KEY_PLACEHOLDER","PROD_APP_KEY_PLACEHOLDER","TEST_APP_KEY_PLACEHOLDER");

    /**
     * Arguments come in prod, dev, test order, so devValue returns the second argument and
     * testValue the third.
     */
    ApiEnvEnum(String prodUrl, String devUrl, String testUrl){
        this.prodUrl = prodUrl;
        this.testUrl = testUrl;
        this.devUrl = devUrl;
    }

    private String prodUrl;
    private String testUrl;
    private String devUrl;


    @Override
    public String prodValue() {
        return prodUrl;
    }

    @Override
    public String devValue() {
        return devUrl;
    }

    @Override
    public String testValue() {
        return testUrl;
    }
}
