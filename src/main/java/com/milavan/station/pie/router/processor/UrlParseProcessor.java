/*
 * Parses a route in the last registered stage. Query parameters and extras are first merged both
 * ways, and then the navType value picks the target. A native page type leaves the intent for the
 * Router, while h5 or weex swaps it for the provider's web or Weex container with the merged URI
 * as page or script address. Errors are logged and navigation always continues.
 */
package com.milavan.station.pie.router.processor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.station.pie.router.manager.IRouterProvider;
import com.milavan.station.pie.router.manager.RouterManager;

import java.util.Iterator;
import java.util.Set;

public class UrlParseProcessor extends BaseRouterProcessor {

    public static final String TAG = RouterManager.TAG;

    public UrlParseProcessor(IRouterProvider provider) {
        super(provider);
    }

    @Override
    public boolean beforeNavTo(Intent intent, String bizType) {
        Log.i(TAG, "solve start");
        try {
            mergeBundleAndQueryParams(intent);

            Uri uri = intent.getData();
            String uriStr = intent.getDataString();

            String pageType = uri.getQueryParameter(mRouterProvider.getNavTypeQueryKey());
            String bizTypeParam = uri.getQueryParameter(mRouterProvider.getBizTypeQueryKey());
            // The override changes only the local biz type used here to choose containers.
            if (!TextUtils.isEmpty(bizTypeParam)) {
                bizType = bizTypeParam;
            }
            Log.i(TAG, "solve pageType:" + pageType);
            // An empty or unknown page type leaves the merged intent as it is.
            if (!TextUtils.isEmpty(pageType)) {
                if ("native".equalsIgnoreCase(pageType)) {
                    // comsume it in Router Framework
                    Log.i(TAG, "solve result: native");
                } else if ("h5".equalsIgnoreCase(pageType)) {
                    intent.setData(mRouterProvider.getWebContainerUri(bizType));
                    // replaceExtras drops the merged bundle, so the container sees only the
                    // provider's bundle with the URI string, which already carries every extra as
                    // a query parameter.
                    intent.replaceExtras(mRouterProvider.getWebContainerBundle(uriStr, bizType));
                    Log.i(TAG, "solve result: h5 containerUri=" + mRouterProvider.getWebContainerUri(bizType));
                } else if ("weex".equalsIgnoreCase(pageType)) {
                    intent.setData(mRouterProvider.getWeexContainerUri(bizType));
                    intent.replaceExtras(mRouterProvider.getWeexContainerBundle(uriStr, bizType));
                    Log.i(TAG, "solve result: weex containerUri=" + mRouterProvider.getWeexContainerUri(bizType));
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "solve error:" + e);
        }
        return true;
    }


    /**
     * Extras go into the URI as text, and URI parameters go into the bundle. With extras {count=3}
     * and URI ?flag=TRUE&id=9, the URI gains count=3, and the bundle gains flag=true as a boolean
     * and id as the string "9".
     */
    private Intent mergeBundleAndQueryParams(Intent intent) {
        Uri uri = intent.getData();
        // An intent without extras starts from an empty bundle.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Set paramsSet = uri.getQueryParameterNames();
        Iterator iterator = paramsSet.iterator();
        Uri.Builder uriBuilder = uri.buildUpon();
        Set bundleSet = bundle.keySet();
        Iterator bundleIter = bundleSet.iterator();
        while (bundleIter.hasNext()) {
            String key = (String) bundleIter.next();
            Object value = bundle.get(key);
            uriBuilder.appendQueryParameter(key, String.valueOf(value));
        }
        // This loop reads the original URI, so the extras just appended are not copied back into
        // the bundle.
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = uri.getQueryParameter(key);
            if (!"false".equalsIgnoreCase(value) && !"true".equalsIgnoreCase(value)) {
                bundle.putString(key, value);
            } else {
                bundle.putBoolean(key, Boolean.valueOf(value));
            }
        }

        intent.setData(uriBuilder.build());
        // getExtras hands out a copy, so putExtras is what writes the new entries back onto the
        // intent.
        intent.putExtras(bundle);
        return intent;
    }
}
