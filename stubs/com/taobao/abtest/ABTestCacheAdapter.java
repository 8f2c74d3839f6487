/* Stand-in for the ABTest SDK: the cache the app hands to ABTestInitializer.initCacheAdapter. */
package com.taobao.abtest;

import android.content.Context;

public interface ABTestCacheAdapter {
    boolean isInitialized();

    void initialize(String path, Context context);

    boolean writeCache(String module, String key, Object value);

    Object readCache(String module, String key);
}
