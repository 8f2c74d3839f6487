/*
 * Plain holder for one decoded message. All fields are boxed types or objects, so any of them is
 * null when the source omits it.
 */
package com.milavan.station.pie.cdss.message;

import com.alibaba.fastjson.JSONObject;

/**
 * One business message carried in a childList row of a CDSS topic. msgType picks the handler
 * (see MessageTypeEnum); data is the handler's own payload.
 */
public class CDSSMessage {

    private String msgType;
    private Long msgId;
    /**
     * Send time in epoch milliseconds.
     */
    private Long sendTime;
    /**
     * Left as a fastjson JSONObject so each handler reads its own keys from it.
     */
    private JSONObject data;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
