/*
 * Turns server JSON strings into frame kinds and typed objects using org.json. parseFrameType
 * inspects content for response_type or command_type so that DownwardSync can pick a handler; the
 * other parsers then read the same string again into UpwardRequestResponse, Command or
 * ReinitCommand. Required fields are read with get* calls, so a missing or mistyped field throws
 * JSONException, which is caught and returned as null. Optional fields use opt* with defaults, and
 * errors are logged only in debug mode.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.Command;
import com.milavan.wireless.cdss.data.ReinitCommand;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.LOG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析数据帧、控制帧
 */
public class ProcotolParser {

    /**
     * 区别是：数据帧 还是 控制帧
     * @param data data
     * @return 区别字段
     */
    public static FrameType parseFrameType(String data) {
        FrameType frameType = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // response_type is checked first, so content that carries both keys counts as a
                // data frame. Content with neither key leaves the result null, and a missing
                // content object throws, which also yields null.
                JSONObject jsonContent = new JSONObject(data).getJSONObject("content");
                if (jsonContent.has("response_type")) { //数据帧
                    frameType = FrameType.DATA_FRAME;
                } else if (jsonContent.has("command_type")) { //控制帧
                    frameType = FrameType.CONTROL_FRAME;
                }
            } catch (JSONException e) {
                if (LOG.debugMode) {
                    LOG.e("ProcotolParser.parseFrameType error, data=" + data, e);
                }
            }
        }
        return frameType;

    }

    public static UpwardRequestResponse parseUpwardRequestResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            UpwardRequestResponse response = new UpwardRequestResponse();
            JSONObject jsonResp = new JSONObject(data);
            response.protocol = jsonResp.getString("protocol");
            response.version = jsonResp.getString("version");
            JSONObject jsonContent = jsonResp.getJSONObject("content");
            response.responseType = jsonContent.getInt("response_type");
            JSONObject jsonRespContent = jsonContent.getJSONObject("response_content");
            // user_id and error_msg default to null when absent, and error_code defaults to 0
            // through optInt.
            response.userId = jsonRespContent.optString("user_id", null);
            response.topic = jsonRespContent.getString("topic");
            JSONArray jsonData = jsonRespContent.getJSONArray("data");
            // One malformed row throws and discards the whole response, not just that row.
            for (int i = 0; i < jsonData.length(); i++){
                UpwardRequestResponseDataRow dataRow = new UpwardRequestResponseDataRow();
                JSONObject jsonDataRow = jsonData.getJSONObject(i);
                dataRow.localId = jsonDataRow.getLong("local_id");
                dataRow.uuid = jsonDataRow.getString("uuid");
                JSONObject jsonDataRowResult = jsonDataRow.getJSONObject("result");
                dataRow.isSuccess = jsonDataRowResult.getBoolean("is_success");
                dataRow.errorCode = jsonDataRowResult.optInt("error_code");
                dataRow.errorMsg = jsonDataRowResult.optString("error_msg", null);
                // Rows are appended to the list returned by getDataRows, in the order the server
                // sent them.
                response.getDataRows().add(dataRow);
            }
            return response;
        } catch (JSONException e) {
            if (LOG.debugMode) {
                LOG.e("ProcotolParser.parseUpwardRequestResponse error, data=" + data, e);
            }
        }
        return null;
    }

    /**
     * 解析更新数据指令
     * @param data data
     */
    public static Command parseCommand(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            Command command = new Command();

            JSONObject jsonObject = new JSONObject(data);
            command.protocol = jsonObject.getString("protocol");
            command.version = jsonObject.getString("version");

            JSONObject jsonContent = jsonObject.getJSONObject("content");
            // No further payload is read, so handlers decide by commandType alone.
            command.commandType = jsonContent.getInt("command_type");

            return command;
        } catch (JSONException e) {
            if (LOG.debugMode) {
                LOG.e("ProcotolParser.parseCommand error, data=" + data, e);
            }
        }

        return null;
    }

    /**
     * 解析重新初始化数据指令
     * @param data data
     */
    public static ReinitCommand parseReinitCommand(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            ReinitCommand command = new ReinitCommand();

            JSONObject jsonObject = new JSONObject(data);
            command.protocol = jsonObject.getString("protocol");
            command.version = jsonObject.getString("version");

            JSONObject jsonContent = jsonObject.getJSONObject("content");
            // Reads the same header fields and command_type as parseCommand, but returns a
            // ReinitCommand for the reinit handler.
            command.commandType = jsonContent.getInt("command_type");

            return command;
        } catch (JSONException e) {
            if (LOG.debugMode) {
                LOG.e("ProcotolParser.parseReinitCommand error, data=" + data, e);
            }
        }

        return null;
    }
}
