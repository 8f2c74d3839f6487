/*
 * Redirects a route through remote config. The URI without its query string is looked up in the
 * Orange "redirect" group. If a target URL is found, the intent is pointed there with the original
 * query parameters appended. Errors are logged and navigation always continues.
 */
package com.milavan.station.pie.router.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.station.pie.router.manager.IRouterProvider;
import com.milavan.station.pie.router.manager.RouterManager;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;

public class RedirectProcessor extends BaseRouterProcessor {

    public static final String ORANGE_GROUP_REDIRECT = "redirect";
    public static final String TAG = RouterManager.TAG;

    public RedirectProcessor(IRouterProvider provider) {
        super(provider);
    }

    @Override
    public boolean beforeNavTo(Intent intent, String bizType) {
        try {
            Uri originUri = intent.getData();
            String redirectKey = getRedirectKey(intent.getDataString());
            if (!TextUtils.isEmpty(redirectKey)) {
                // When no entry exists the default is returned and the intent is left unchanged.
                String redictUrl = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_REDIRECT, redirectKey, "");
                if (!TextUtils.isEmpty(redictUrl)) {
                    Log.i(TAG, "redict start");
                    Uri redictUri = copyQueryParams(Uri.parse(redictUrl), originUri);
                    intent.setData(redictUri);
                    Log.i(TAG, "redict result:" + originUri + " >>> " + redictUri);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "redict error:" + e);
        }
        return true;
    }

    private String getRedirectKey(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            if (index > 0) {
                url = url.substring(0, index);
            }
        }
        return url;
    }


    private Uri copyQueryParams(Uri uri, Uri old) {
        if (uri != null && old != null) {
            Uri.Builder builder = uri.buildUpon();

            // As in the A/B copy, each old name is appended with its first value, so a redirect
            // target's own parameters stay and duplicates can appear.
            Iterator iterator = old.getQueryParameterNames().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = old.getQueryParameter(key);
                builder.appendQueryParameter(key, String.valueOf(value));
            }

            uri = builder.build();
        }

        return uri;
    }
}
