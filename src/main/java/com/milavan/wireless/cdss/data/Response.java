/*
 * Parses the header fields that every server reply shares (protocol, version, response type, user
 * id and device id) without reading any data list. It also reports whether the reply belongs to a
 * logged-in user. Subclasses reuse these fields but fill them in their own parse methods.
 */
package com.milavan.wireless.cdss.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 <code>Response</code> 接收数据的返回
 *
 */
public class Response {

    /** 协议，使用服务端返回的 */
    public String protocol;
    /** 版本，使用服务端返回的 */
    public String version;
    /** 返回数据的类型，使用服务端返回的 */
    public int responseType;
    /** 用户标识，服务端会返回，可方便客户端自检 */
    public String userId;
    /** 设备标识，服务端会返回，可方便客户端自检 */
    public String deviceId;

    /**
     * 判断返回是否为登录响应：userId非空且不为"0"
     * @return 是否为登录响应
     */
    public boolean isLoginResponse() {
        // Null, empty and "0" all count as no user; for example userId "123" gives true and "0"
        // gives false.
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }

    /**
     * 用于解析返回中公共的 String -> Response, 不关注如data data列表的具体数据
     *
     * @param data response json 字符串
     * @return 对应的Response 或者null(如果解析出现了异常)
     */
    public static Response parse(String data) {
        Response response = null;

        try {
            if (!TextUtils.isEmpty(data)) {
                response = new Response();

                JSONObject jsonResp = new JSONObject(data);
                response.protocol = jsonResp.getString("protocol");
                response.version = jsonResp.getString("version");
                JSONObject jsonContent = jsonResp.getJSONObject("content");
                response.responseType = jsonContent.getInt("response_type");
                JSONObject jsonRespContent = jsonContent.getJSONObject("response_content");
                // Both ids are optional: an absent key yields null instead of failing the parse,
                // while every key read above is required.
                response.deviceId = jsonRespContent.optString("device_id", null);
                response.userId = jsonRespContent.optString("user_id", null);
            }
        } catch (JSONException e) {
            response = null;
        }

        return response;
    }
}
