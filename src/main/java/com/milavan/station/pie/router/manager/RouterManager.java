/*
 * Sets up routing for the app through a lazily created singleton that holds the context. Its init
 * wires an A/B test cache backed by default SharedPreferences and registers the redirect, A/B and
 * URL-parsing preprocessors on Router. It also installs a fallback that sends any failing
 * navigation to the provider's web container. Every step reads the given provider, so init must
 * run before navigation for any of it to apply.
 */
package com.milavan.station.pie.router.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.station.pie.router.Router;
import com.milavan.station.pie.router.processor.ABTestProcessor;
import com.milavan.station.pie.router.processor.RedirectProcessor;
import com.milavan.station.pie.router.processor.UrlParseProcessor;
import com.taobao.abtest.ABTestCacheAdapter;
import com.taobao.abtest.ABTestInitializer;
import com.taobao.abtest.model.ABTestDataItem;

import java.util.List;

public class RouterManager {

    public static final String TAG = RouterManager.class.getSimpleName();
    private static RouterManager instantse;
    private Context mContext;

    /**
     * The context passed on the first call is kept for the singleton's lifetime; later calls
     * ignore their argument.
     */
    public static RouterManager getInstantse(Context context) {
        if (instantse == null) {
            instantse = new RouterManager(context);
        }

        return instantse;
    }

    private RouterManager(Context context) {
        this.mContext = context;
    }

    public void init(final IRouterProvider provider) {
        // With no provider nothing is set up, not even the A/B cache.
        if (provider == null) {
            return;
        }

        initABTest();

        // Processors are registered in this order: redirect only when the provider enables it,
        // then A/B test, then URL parsing, so the parser is the last one registered.
        if (provider.switchRedirect()) {
            Router.registerStickPreprocessor(new RedirectProcessor(provider));
        }

        Router.registerStickPreprocessor(new ABTestProcessor(provider));

        Router.registerStickPreprocessor(new UrlParseProcessor(provider));

        Router.setExceptionHandler(new Router.NavExceptionHandler() {

            @Override
            public boolean onException(Intent intent, String bizType, Exception e) {
                Log.i(TAG, "exception handle: start");
                // The biz type query value on the failing URI, when present, overrides the biz
                // type Router passed in.
                String bizTypeParam = intent.getData().getQueryParameter(provider.getBizTypeQueryKey());
                if (!TextUtils.isEmpty(bizTypeParam)) {
                    bizType = bizTypeParam;
                }
                Log.i(TAG, "exception handle: bizType=" + bizType);
                // solve h5
                String urlStr = intent.getDataString();

                // The failing URI becomes a page URL for the web container. The data is swapped
                // for the container URI, and all extras are replaced by the provider's bundle
                // holding the original URI string. Returning true reports the exception as
                // handled.
                intent.setData(provider.getWebContainerUri(bizType));
                intent.replaceExtras(provider.getWebContainerBundle(urlStr, bizType));

                Log.i(TAG, "exception handle result:" + urlStr + " >>> " + provider.getWebContainerUri(bizType));
                return true;
            }
        });
    }

    private void initABTest() {
        ABTestInitializer.init(mContext);
        // The cache stores A/B data itself, so it reports itself initialized and its initialize
        // step only logs.
        ABTestInitializer.initCacheAdapter(new ABTestCacheAdapter() {
            @Override
            public boolean isInitialized() {
                Log.i(TAG, "abtest isInitialized");
                return true;
            }

            @Override
            public void initialize(String path, Context context) {
                Log.i(TAG, "abtest initialize");
            }

            @Override
            public boolean writeCache(String module, String key, Object value) {
                Log.i(TAG, "abtest writeCache");
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                    String valueStr = JSON.toJSONString(value);
                    // Entries are stored as JSON strings under the name module_key, so module m
                    // and key k give the preference name m_k. The method returns true even when
                    // serialisation or writing throws.
                    sp.edit().putString(module + "_" + key, valueStr).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public Object readCache(String module, String key) {
                Log.i(TAG, "abtest readCache");
                ABTestDataItem[] cache = null;
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                    String value = sp.getString(module + "_" + key, "");

                    // The stored JSON is read back as a list of ABTestDataItem and handed out as
                    // an array; any parse failure leaves the result null.
                    List<ABTestDataItem> items = JSON.parseArray(value, ABTestDataItem.class);
                    if (items != null) {
                        cache = items.toArray(new ABTestDataItem[items.size()]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "abtest readCache error : " + e.getMessage());
                }
                return cache;
            }
        });
    }
}
