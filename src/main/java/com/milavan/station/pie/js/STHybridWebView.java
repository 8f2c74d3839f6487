/*
 * Handles JavaScript bridge calls from a WVFragmentWebViewActivity with the same logic as
 * STBasicUIUtils, except that the closing action is named backAndRefresh. That action only
 * finishes the activity, while GoToUrl routes the url from the JSON params through GpRouter.
 */
package com.milavan.station.pie.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.station.pie.activity.WVFragmentWebViewActivity;
import com.milavan.station.pie.router.biz.GpRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class STHybridWebView extends WVApiPlugin {
    private WVFragmentWebViewActivity activity;
    private String goToUrlActionMethod = "GoToUrl";
    private String goBackActionMethod = "backAndRefresh";
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Returns false for every action unless the plugin's mContext is a
        // WVFragmentWebViewActivity, which is checked again on each call.
        activity = null;
        if(mContext instanceof WVFragmentWebViewActivity){
            activity = (WVFragmentWebViewActivity)mContext;
        }
        if(activity == null) return false;
        if(action.equals(goBackActionMethod)){
            activity.finish();
            return true;
        }else if(action.equals(goToUrlActionMethod)){
            // A malformed params string sends an error callback but still returns true.
            try {
                JSONObject data = new JSONObject(params);
                String url = data.optString("url");
                GpRouter.from(activity).toUri(url);
                callbackContext.success();
            } catch (JSONException e) {
                callbackContext.error("json exception");
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
