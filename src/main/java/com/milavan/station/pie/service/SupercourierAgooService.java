/*
 * Handles Agoo push messages that arrive as intents. onMessage first records a notification-bar
 * click event keyed by the task_id extra. It then reads the body extra, parses it as JSON and
 * passes it to the shared AgooCrowdSourceHandler for this context. The registration,
 * unregistration and error callbacks do nothing.
 */
package com.milavan.station.pie.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.agoo.handler.AgooCrowdSourceHandler;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.util.HashMap;

public class SupercourierAgooService extends TaobaoBaseIntentService {

    private static final String TAG = "SupercourierAgooService";

    @Override
    protected void onMessage(Context context, Intent intent) {
        // Any failure in the statistics step is swallowed, so it never stops the body from being
        // handled.
        try {
            String taskId = intent.getStringExtra("task_id");
            // Only messages with a non-empty task_id are counted. For example, task_id "42" is
            // sent as Button_click=42 on page Page_CNnotificationbar.
            if (!TextUtils.isEmpty(taskId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("Button_click", taskId);
                MilavanStatistics.ctrlClick("Page_CNnotificationbar", map);
            }
        } catch (Throwable throwable) {
        }
        // Starts empty, so a failed read leaves an empty body. The isEmpty check below skips that
        // body, and a missing extra, which comes back as null, is skipped the same way.
        String message = "";
        try {
            message = intent.getStringExtra("body");
        } catch (Exception e) {
            Log.d(TAG, "GET MESSAGE_BODY FAILED .", e);
        }
        Log.d(TAG, "onMessage():[" + message + "]");
        if (!TextUtils.isEmpty(message)) {
            // Parse and handler errors are logged, and the message is dropped.
            try {
                JSONObject msgJSON = JSONObject.parseObject(message);
                AgooCrowdSourceHandler.getInstance(context).handle(msgJSON);
            } catch (Exception e) {
                Log.e(TAG, "HANDLE MESSAGE FAILED .", e);
            }
        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {

    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {

    }

    @Override
    protected void onError(Context context, String errorId) {

    }
}
