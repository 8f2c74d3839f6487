/*
 * Plain holder filled through its setters: api and v as given by the reply, ret as its array of
 * return strings, responseCode as the numeric code and retMsg as the message text. Only retMsg has
 * a getter.
 */
package com.milavan.station.pie.net.dto;

/**
 * Detached copy of a failed MTOP reply, posted to the screens; they show getRetMsg().
 */
public class BaseErrorResponse {

    private String api;
    private String[] ret;
    private int responseCode;
    private String retMsg;
    private String v;

    public void setApi(String api) {
        this.api = api;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setV(String v) {
        this.v = v;
    }
}
