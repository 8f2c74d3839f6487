/*
 * Parses a CDSS update payload as JSON and takes only the first childList entry. That entry's data
 * string goes to handerBizData, which parses it again and logs it under the "andfix" tag. One
 * lazily created instance is shared through getInstance.
 */
package com.milavan.station.pie.cdss;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.data.UpdateInfoDO;

public class CDSSHotpatchHander {

    private static final String TAG = CDSSHotpatchHander.class.getName();

    private static CDSSHotpatchHander hotpatchHander;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized CDSSHotpatchHander getInstance() {
        if (hotpatchHander == null) {
            hotpatchHander = new CDSSHotpatchHander();
        }
        return hotpatchHander;
    }

    public void hander(String errorCode, UpdateInfoDO updateInfo) {
        Log.d(TAG, "errorCode:" + errorCode);
        // A null update or empty data is only logged.
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.data)) {
            JSONObject object = JSON.parseObject(updateInfo.data);
            if (object.containsKey("childList")) {
                JSONArray chidListArray = object.getJSONArray("childList");
                if (chidListArray != null && chidListArray.size() > 0) {
                    // Only index 0 is read: a childList of three entries gives the first entry's
                    // data and ignores the other two.
                    JSONObject childJsonObj = chidListArray.getJSONObject(0);
                    if (childJsonObj != null) {
                        String dataStr = childJsonObj.getString("data");
                        handerBizData(dataStr);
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
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject != null) {

                Log.i("andfix", jsonObject.toString());
                // The action comparison ignores case, so "ADD" or "Add" match as well as "add".
                if (jsonObject.containsKey("action") && "add".equalsIgnoreCase(jsonObject.getString("action"))) {

                    if (jsonObject.containsKey("patchurl") && jsonObject.containsKey("increment")) {
                    }

                } else if (jsonObject.containsKey("increment")) {
                }
            }

        }
    }
}
