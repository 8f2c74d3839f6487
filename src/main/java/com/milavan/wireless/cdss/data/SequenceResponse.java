/*
 * Parses a reply that lists each topic's current sequence into a list of SyncTopic, after reading
 * the same protocol and id fields as the other replies. Unlike DataResponse, only topic and
 * sequence are taken from each entry, so no rows are built. Bad JSON or any missing key makes
 * parse return null.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 <code>SequenceResponse</code> 返回topic和sequence的Response
 *
 */
public class SequenceResponse extends Response {

    /**
     * 返回的topic和sequence的列表
     */
    public List<SyncTopic> data;

    /**
     * Starts empty, so a reply with an empty data array still gives a usable, non-null list.
     */
    public SequenceResponse() {
        data = new ArrayList<>();
    }

    /**
     * 用于解析ds响应data为对应的SequenceResponse对象
     * @param data 响应数据json字符串
     * @return 如果解析成功返回对应的SequenceResponse对象，解析失败时返回null
     */
    public static SequenceResponse parse(String data) {
        SequenceResponse response = null;

        try {
            if (!TextUtils.isEmpty(data)) {
                response = new SequenceResponse();

                JSONObject jsonResp = new JSONObject(data);
                // version and responseType are not read here and keep their defaults of null and
                // 0.
                response.protocol = jsonResp.getString("protocol");
                JSONObject jsonRespContent = jsonResp.getJSONObject("content")
                        .getJSONObject("response_content");
                response.deviceId = jsonRespContent.optString("device_id", null);
                response.userId = jsonRespContent.optString("user_id", null);

                JSONArray jsonData = jsonRespContent.getJSONArray("data");

                for (int i = 0; i < jsonData.length(); i++) {
                    SyncTopic syncTopic = new SyncTopic();
                    JSONObject jsonTopic = jsonData.getJSONObject(i);
                    syncTopic.topic = jsonTopic.getString("topic");
                    // The sequence is kept as the server's text; getString also turns a numeric
                    // JSON value into its string form.
                    syncTopic.sequence = jsonTopic.getString("sequence");

                    response.data.add(syncTopic);
                }
            }
        }catch (JSONException e) {
            response = null;
        }

        return response;
    }
}
