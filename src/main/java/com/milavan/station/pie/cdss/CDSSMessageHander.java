/*
 * Routes CDSS messages to type-specific handlers. hander parses the payload and passes the data
 * string of each childList entry to handerBizData. That method maps the string to a CDSSMessage
 * and finds the MessageTypeEnum whose type equals msgType. It then creates a new instance of that
 * enum's parse class and calls hander on it if it is a SubMessageHander. One lazily created
 * instance of this class is shared through getInstance.
 */
package com.milavan.station.pie.cdss;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.cdss.message.CDSSMessage;
import com.milavan.station.pie.cdss.message.MessageTypeEnum;
import com.milavan.station.pie.cdss.message.submsg.SubMessageHander;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.taobao.login4android.Login;

public class CDSSMessageHander {

    private static CDSSMessageHander messageHander;

    private static final String TAG = "cdss_message_hander";

    public static synchronized CDSSMessageHander getInstance() {
        if (messageHander == null) {
            messageHander = new CDSSMessageHander();
        }
        return messageHander;
    }

    public void hander(String errorCode, UpdateInfoDO updateInfo) {
        Log.d(TAG, "errorCode:" + errorCode);
        // An invalid session is only logged; processing continues.
        if (! Login.checkSessionValid()) {
            Log.d(TAG, "user need login!");
        }
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.data)) {
            JSONObject object = JSON.parseObject(updateInfo.data);
            if (object.containsKey("childList")) {
                JSONArray chidListArray = object.getJSONArray("childList");
                if (chidListArray != null && chidListArray.size() > 0) {
                    // Entries are handled in order, and null entries are skipped. A failure inside
                    // handerBizData is caught there, so later entries are still processed.
                    for (int i=0; i<chidListArray.size(); i++) {
                        JSONObject childJsonObj = chidListArray.getJSONObject(i);
                        if (childJsonObj != null) {
                            String dataStr = childJsonObj.getString("data");
                            handerBizData(dataStr);
                        }
                    }
                }
            } else {
                Log.d(TAG, "childList node is null");
            }
        } else {
            Log.d(TAG, "updateInfo is null");
        }
    }

    private void handerBizData(String data) {
        if (TextUtils.isEmpty(data)) {
            Log.e(TAG, "cdss biz data emply");
        } else {
            CDSSMessage cdssMessage = JSON.parseObject(data, CDSSMessage.class);
            // A message without data is logged and not dispatched.
            if (cdssMessage != null && cdssMessage.getData() != null) {
                MessageTypeEnum messageTypeEnum = getTypeEnum(cdssMessage.getMsgType());
                if (messageTypeEnum == null) {
                    Log.e(TAG, "messageTypeEnum is null");
                } else {
                    try {
                        // newInstance needs an accessible no-argument constructor. Any exception
                        // is caught and logged, and an object that is not a SubMessageHander is
                        // dropped.
                        Object obj = messageTypeEnum.getParseClass().newInstance();
                        if (obj instanceof SubMessageHander) {
                            SubMessageHander messageHander = (SubMessageHander) obj;
                            messageHander.hander(cdssMessage);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "generate message handler error");
                    }

                }
            } else {
                Log.e(TAG, "cdss message datal is null");
            }
        }
    }

    /**
     * Scans all constants without stopping early, so the last constant whose type matches wins. A
     * null or unknown msgType matches nothing, and the method returns null.
     */
    private MessageTypeEnum getTypeEnum(String msgType) {
        MessageTypeEnum result = null;
        for (MessageTypeEnum typeEnum : MessageTypeEnum.values()) {
            if (typeEnum.getType().equals(msgType)) {
                result = typeEnum;
            }
        }
        return result;
    }
}
