/*
 * Builds the csp request strings sent upward, all in one envelope. buildParamsJSON wraps a payload
 * with group, an optional user_id and data. buildRequestJSON then nests those params under
 * content, together with a numeric request_type, protocol, version and app_version. Each
 * per-request builder fixes its type: 1 for init, 6 for uninit, 4 for upward request rows and 5
 * for a report payload, while sync requests use the type the caller passes. Every builder returns
 * the serialised JSON, or null after logging if a JSONException occurs, so callers must handle a
 * null result.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建协议帧
 */
public class ProcotolBuilder {

    /**
     * 构建完整请求 JSON
     */
    static JSONObject buildRequestJSON(int requestType, JSONObject jsonParams) throws JSONException {
        // For type 1 with params P the output is {protocol:csp, version:1.0, app_version:...,
        // content:{request_type:1, request_parameter:P}}; org.json does not guarantee key order.
        JSONObject jsonContent = new JSONObject();
        jsonContent.put("request_type", requestType);
        jsonContent.put("request_parameter", jsonParams);
        JSONObject jsonReq = new JSONObject();
        jsonReq.put("protocol", "csp");
        jsonReq.put("version", "1.0");
        // app_version is read from the shared CDSSContext state each time a request is built.
        jsonReq.put("app_version", CDSSContext.appVersion);
        jsonReq.put("content", jsonContent);

        return jsonReq;
    }

    /**
     * 构建请求 params，包括 user_id、group、data
     */
    static JSONObject buildParamsJSON(Object jsonData) throws JSONException {
        //请求参数
        JSONObject jsonParams = new JSONObject();
        // group is put unconditionally. user_id is added only when CDSSContext.userId is
        // non-empty, so requests without a user omit the key entirely.
        jsonParams.put("group", CDSSContext.group);
        if (!TextUtils.isEmpty(CDSSContext.userId)) {
            jsonParams.put("user_id", CDSSContext.userId);
        }

        // jsonData is a JSONArray for most requests and a plain String for report requests.
        jsonParams.put("data", jsonData);

        return jsonParams;
    }

    /**
     * 初始化请求包
     *
     * @param initTopics    初始化topic数组
     * @return JSON 字符串
     */
    static String buildInitRequest(String[] initTopics) {
        try {
            //请求参数
            JSONArray jsonData = new JSONArray();
            // Each topic becomes {topic: name}, so {"a","b"} gives [{topic:a},{topic:b}]. A null
            // array throws NullPointerException, which the JSONException catch does not handle.
            for (int i = 0; i < initTopics.length; i++) {
                JSONObject jsonTopic = new JSONObject();
                jsonTopic.put("topic", initTopics[i]);
                jsonData.put(jsonTopic);
            }
            //请求参数
            JSONObject jsonParams = buildParamsJSON(jsonData);

            //请求整包构建
            JSONObject jsonReq = buildRequestJSON(1, jsonParams);

            return jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildInitRequestJSON error" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 取消初始化请求包
     *
     * @param uninitTopics    取消初始化topic数组
     * @return JSON 字符串
     */
    static String buildUninitRequest(String[] uninitTopics) {
        try {
            //请求参数
            JSONArray jsonData = new JSONArray();
            // Same shape as the init request; only request_type 6 differs.
            for (int i = 0; i < uninitTopics.length; i++) {
                JSONObject jsonTopic = new JSONObject();
                jsonTopic.put("topic", uninitTopics[i]);
                jsonData.put(jsonTopic);
            }
            //请求参数
            JSONObject jsonParams = buildParamsJSON(jsonData);

            //请求整包构建
            JSONObject jsonReq = buildRequestJSON(6, jsonParams);

            return jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildUninitRequestJSON error" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 同步请求包
     * @param requestType 请求类型
     * @return String JSON 字符串
     */
    static String buildSyncRequest(int requestType, List<SyncTopic> syncTopics) {
        try {
            //请求参数
            JSONArray jsonData = new JSONArray();
            // Each SyncTopic contributes its topic and its sequence, so (a,5) becomes {topic:a,
            // sequence:5}.
            for (int i = 0; i < syncTopics.size(); i++) {
                SyncTopic syncTopic = syncTopics.get(i);
                JSONObject jsonTopic = new JSONObject();
                jsonTopic.put("topic", syncTopic.topic);
                jsonTopic.put("sequence", syncTopic.sequence);
                jsonData.put(jsonTopic);
            }
            //请求参数
            JSONObject jsonParams = buildParamsJSON(jsonData);
            //高可用参数，仅在 requestType 为 2 时上传，有则传，无则不传
            if (requestType == 2) {
                // feature is built from the kvParams map and attached only for type 2 with a
                // non-empty map. Other types never carry it.
                if (CDSSContext.kvParams != null && !CDSSContext.kvParams.isEmpty()) {
                    JSONObject feature = new JSONObject(CDSSContext.kvParams);
                    jsonParams.put("feature", feature);
                }
            }

            //请求整包构建
            JSONObject jsonReq = buildRequestJSON(requestType, jsonParams);

            return jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildSyncRequest error" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 数据请求
     * @return String JSON数据
     */
    static String buildRequest(String topic, Map<UpwardRequestDO, Long> requestMap) {
        try {
            JSONArray jsonData = new JSONArray();
            // Each map entry becomes one row. The key supplies uuid, data and method, and the
            // value becomes local_id, matching the uuid and local_id fields that ProcotolParser
            // reads from upward-request responses.
            for (  Map.Entry<UpwardRequestDO ,Long> entry : requestMap.entrySet()) {
                JSONObject jsonRow= new JSONObject();
                UpwardRequestDO upwardRequestDO = entry.getKey();
                Long localId = entry.getValue();
                jsonRow.put("uuid", upwardRequestDO.uuid);
                jsonRow.put("data", upwardRequestDO.data);
                jsonRow.put("method", upwardRequestDO.method);
                jsonRow.put("local_id", localId);
                jsonData.put(jsonRow);
            }

            //请求参数
            JSONObject jsonParams = buildParamsJSON(jsonData);
            // topic sits beside data inside request_parameter, not inside each row.
            jsonParams.put("topic", topic);
            //请求整包构建
            JSONObject jsonReq = buildRequestJSON(4, jsonParams);

            return jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildRequest error" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 上报模型请求包
     *
     * @param data      上报数据
     * @return String JSON 字符串
     */
    static String buildRequest(String topic, String data) {
        try {
            //请求参数
            JSONObject jsonParams = buildParamsJSON(data);
            jsonParams.put("topic", topic);

            //请求整包构建
            JSONObject jsonReq = buildRequestJSON(5, jsonParams);

            return jsonReq.toString();
        } catch (JSONException e) {
            LOG.e("ProcotolBuilder.buildRequest error" + e.getMessage(), e);
            return null;
        }
    }

}
