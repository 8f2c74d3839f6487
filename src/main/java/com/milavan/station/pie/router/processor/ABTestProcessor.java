/*
 * Rewrites a route to an A/B variant. When the URI names a test, the test module picks a bucket
 * for it, the Orange "ABTest" config maps that bucket to a URL, and the intent is pointed at that
 * URL with the original query parameters carried over. Any missing piece leaves the intent as it
 * was.
 */
package com.milavan.station.pie.router.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.router.manager.IRouterProvider;
import com.milavan.station.pie.router.manager.RouterManager;
import com.taobao.abtest.ABTest;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;

public class ABTestProcessor extends BaseRouterProcessor {

    public static final String TAG = RouterManager.TAG;

    public static final String ORANGE_GROUP_ABTEST = "ABTest";
    public static final String KEY_ABTEST_NAME = "abTestName";

    public ABTestProcessor(IRouterProvider provider) {
        super(provider);
    }

    @Override
    public boolean beforeNavTo(Intent intent, String bizType) {
        // Every error, including a missing intent URI, is only logged, and the method always
        // returns true, so navigation goes on.
        try {
            Uri originUri = intent.getData();
            String testName = originUri.getQueryParameter(KEY_ABTEST_NAME);
            if (!TextUtils.isEmpty(testName)) {
                Log.i(TAG, "ABTest start");
                // The test module is scoped to the provider's A/B group name.
                ABTest abTestModule = new ABTest(mRouterProvider.getABTestGroupName());
                String bucketName = abTestModule.searchTest(testName);

                Log.i(TAG, "ABTest item: group=" + mRouterProvider.getABTestGroupName() + " testName=" + testName + " bucketName=" + bucketName);
                if (!TextUtils.isEmpty(bucketName)) {
                    String testUrl = getABTestUrl(testName, bucketName);
                    if (!TextUtils.isEmpty(testUrl)) {
                        Uri abTestUri = copyQueryParams(Uri.parse(testUrl), originUri);
                        intent.setData(abTestUri);
                        Log.i(TAG, "ABTest result:" + originUri + " >>> " + abTestUri);
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "ABTest error:" + e);
        }
        return true;
    }

    private String getABTestUrl(String testName, String bucketName) {
        String result = "";
        // The config for a test is a JSON object keyed by bucket name, so {"A":"u1","B":"u2"} with
        // bucket "B" gives "u2". An absent bucket or unparsable JSON gives a null or empty result,
        // which the caller treats as no variant.
        String testConfig = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_ABTEST, testName, "");
        if (!TextUtils.isEmpty(testConfig)) {
            try {
                JSONObject configJson = JSON.parseObject(testConfig);
                result = configJson.getString(bucketName);
            } catch (Exception e) {
            }
        }
        return result;
    }


    private Uri copyQueryParams(Uri uri, Uri old) {
        if (uri != null && old != null) {
            Uri.Builder builder = uri.buildUpon();

            // Each original name is appended with its first value, so names already in the new URI
            // end up repeated: new x?a=1 with old y?b=2&a=3 gives x?a=1&b=2&a=3.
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
