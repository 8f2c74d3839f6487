/*
 * Parses the JSON reply of a data fetch into a DataResponse. It reads the protocol and the device
 * and user ids from the shared header, then builds one UpdateInfoDO per entry in
 * response_content.data, each holding DataRowDO rows built from its childList. Parsing is
 * all-or-nothing: a missing required key or a wrong value type makes parse return null rather than
 * a partial result.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 <code>DataResponse</code> 返回newData的Response
 *
 */
public class DataResponse extends Response {

    /**
     * 返回的数据行列表
     */
    public List<UpdateInfoDO> data;

    /**
     * Starts with an empty list, so callers can iterate data without a null check, including when
     * the server sends an empty array.
     */
    public DataResponse() {
        data = new ArrayList<>();
    }

    /**
     * 负责把有效的json数据转化为DataResponse对象
     *
     * @param data - 有效的json数据
     * @return 转化之后的DataResponse对象，没有转化成功时返回null
     */
    public static DataResponse parse(String data) {
        DataResponse response = null;

        try {
            // Null or empty input skips parsing and leaves response null, so it is returned
            // exactly as for malformed JSON.
            if (!TextUtils.isEmpty(data)) {
                response = new DataResponse();

                JSONObject jsonResp = new JSONObject(data);
                // Only protocol is read from the top level; version and responseType are not read
                // here and stay null and 0, unlike in Response.parse.
                response.protocol = jsonResp.getString("protocol");
                JSONObject jsonRespContent = jsonResp.getJSONObject("content")
                        .getJSONObject("response_content");
                response.deviceId = jsonRespContent.optString("device_id", null);
                response.userId = jsonRespContent.optString("user_id", null);

                JSONArray jsonData = jsonRespContent.getJSONArray("data");

                for (int i = 0; i < jsonData.length(); i++) {
                    UpdateInfoDO updateInfo = new UpdateInfoDO();
                    JSONObject jsonTopic = jsonData.getJSONObject(i);
                    updateInfo.topic = jsonTopic.getString("topic");
                    updateInfo.sequence = jsonTopic.getString("sequence");
                    // Keeps the whole topic object as a JSON string, childList included, alongside
                    // the rows parsed from it below.
                    updateInfo.data = jsonTopic.toString();

                    JSONArray childList = jsonTopic.getJSONArray("childList");
                    for (int j = 0; j < childList.length(); j++) {
                        DataRowDO dataRowDO = new DataRowDO();
                        JSONObject jsonRow = childList.getJSONObject(j);
                        dataRowDO.uuid = jsonRow.getString("uuid");
                        dataRowDO.data = jsonRow.getString("data");
                        dataRowDO.sequence = jsonRow.getString("sequence");
                        dataRowDO.method = jsonRow.getInt("method");

                        updateInfo.getChildList().add(dataRowDO);
                    }

                    response.data.add(updateInfo);
                }
            }
        } catch (JSONException e) {
            // A JSONException from any topic or row throws away the topics already parsed, so
            // callers never see a half-filled list.
            response = null;
        }

        return response;
    }
}
