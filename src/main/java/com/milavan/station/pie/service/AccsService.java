/*
 * Receives push payloads from the ACCS channel and parses those sent to one service id. onData
 * turns the raw bytes into a string, and parsePostmanJson reads that string as JSON. When the
 * module field names the user-log upload, it reads logScope from the nested data object and passes
 * it to getDates. The bind, unbind, response and send callbacks do nothing.
 */
package com.milavan.station.pie.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.base.TaoBaseService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AccsService extends TaoBaseService {
    public static final String KEY_MODULE = "module";
    public static final String KEY_DATA = "data";
    public static final String LOG_KEY_MODULE_VALUE = "uploadUserlog";

    @Override
    public void onBind(String serviceId, int errorCode,
                       ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode,
                         ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String userId, String dataId,
                       byte[] data, ExtraInfo extraInfo) {
        // Payloads for any other service id are ignored.
        if ("MilavanGrabPie".equals(serviceId)) {
            // The bytes are decoded with the platform default charset.
            String dataStr = new String(data);
            parsePostmanJson(dataStr);
        }
    }

    public List<String> getDates(String timeScope) {

        try {
            List<String> dates = new ArrayList<>();
            // The scope string is wrapped as is, so the list always holds exactly one element,
            // which is null when timeScope is null.
            dates.add(timeScope);
            return dates;
        } catch (Exception e) {
        }
        return null;
    }


    private void parsePostmanJson(String message) {
        JSONObject parseObject = JSON.parseObject(message);
        String moduleValue = null;
        // Without a module key, moduleValue stays null and the equals check below is false, so the
        // message is skipped. A module value that is not a string makes the cast throw
        // ClassCastException.
        if (parseObject.containsKey(KEY_MODULE)) {
            moduleValue = (String) parseObject.get(KEY_MODULE);
        }
        if (LOG_KEY_MODULE_VALUE.equals(moduleValue)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            JSONObject data = parseObject.getJSONObject(KEY_DATA);
            String timeScope = data.getString("logScope");
            List<String> dates = getDates(timeScope);
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

}
