/*
 * Fetches experiment data from the server at most once per local day and serves it per group from
 * the cache adapter. fetchAll and fetchGroup check the last-fetch time kept in SharedPreferences.
 * fetchGroup returns cached items only when a fetch is recorded for today and the cache holds that
 * group; otherwise it starts getAll and returns null, so the caller gets baseline on that call.
 * getAll sends an asynchronous request. The listener's onSuccess then groups the returned items by
 * group on a background thread, writes each group under the "ABTest" block and records the fetch
 * time. ABTestInitializer must already hold a context and a cache adapter.
 */
package com.taobao.abtest;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.taobao.abtest.model.ABTestDataItem;
import com.taobao.abtest.model.ABTestRequest;
import com.taobao.abtest.model.ABTestResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * ABTest数据获取类
 */
public class ABTestDataHelper {

    private static final String TAG = "ABTest";
    private static final boolean DBG = true;

    /**
     * 请求数据，立即返回
     * 备注：每天只向服务器请求一次
     */
    public static void fetchAll() {
        // "Today" means the stored timestamp falls on the current local calendar day.
        if (!isFetchToday()) {
            getAll();
        }
    }

    /**
     * 读取group配置，立即返回
     *
     * @param group 组名
     * @return 结果
     */
    public static ABTestDataItem[] fetchGroup(final String group) {
        // Registers the config-center listener on the first call only, so a later version increase
        // triggers getAll without a new fetchGroup.
        ABTestInitializer.bindConfigCenter();

        // 缓存来源于所有数据，若今天已经访问，先从缓存里查找
        if (isFetchToday()) {
            ABTestDataItem[] abTestDataItems = readFromCache(group);
            if (abTestDataItems != null) {
                if (DBG) {
                    Log.d(TAG, "fetchGroup ok; group=" + group);
                }
                return abTestDataItems;
            }
        }

        // 如果缓存未命中，则请求全量数据
        getAll();
        // 不关心全量数据返回，直接当次返回null，回调baseLine
        if (DBG) {
            Log.w(TAG, "fetchGroup fail; group=" + group);
        }
        // The response arrives later and only affects later fetchGroup calls, for example new
        // ABTest instances.
        return null;
    }

    /**
     * 获取所有数据
     */
    protected static void getAll() {
        // 联网请求数据
        ABTestRequest abTestRequest = new ABTestRequest();
        RemoteBusiness remoteBusiness = RemoteBusiness.build(abTestRequest).registeListener(new ABTestRemoteListener());
        remoteBusiness.startRequest(0, ABTestResponse.class);
        if (DBG) {
            Log.d(TAG, "start getAll");
        }
    }

    /**
     * 从缓存读取数据
     *
     * @param cacheKey 缓存Key
     * @return 缓存返回数据，可能为null
     */
    private static ABTestDataItem[] readFromCache(String cacheKey) {

        // When the cache is not ready, checkCacheInited starts initialization in the background
        // and returns false, so this read counts as a miss and fetchGroup falls through to the
        // network.
        if (ABTestInitializer.checkCacheInited() == false) {
            return null;
        }

        // The cast relies on the adapter returning what writeToCache stored for this group key, an
        // ABTestDataItem array.
        ABTestDataItem[] abTestDataItems = (ABTestDataItem[]) ABTestInitializer.getCacheAdapter().readCache("ABTest", cacheKey);
        if (abTestDataItems == null) {
            Log.w(TAG, "readFromCache is null; cacheKey=" + cacheKey);
        }
        return abTestDataItems;
    }

    /**
     * 写入缓存
     *
     * @param group    组名
     * @param testData 测试数据
     * @return 是否成功
     */
    private static boolean writeToCache(String group, ABTestDataItem[] testData) {

        if (ABTestInitializer.checkCacheInited() == false) {
            return false;
        }

        // Each group is written as its own key, so a later write replaces only that group's entry.
        boolean result = ABTestInitializer.getCacheAdapter().writeCache("ABTest", group, testData);
        if (DBG) {
            Log.d(TAG, "writeToCache result=" + result + ", cacheKey=" + group);
        }
        return result;
    }

    /**
     * 本地缓存
     */
    private static final String SP_KEY_FETCH_TIME = "ABTest_FetchTime";

    private static boolean isFetchToday() {
        SharedPreferences sp = ABTestInitializer.getSharedPreferences();
        long fetchTime = sp.getLong(SP_KEY_FETCH_TIME, 0);
        // Defaults to 0 when no fetch was ever recorded; 0 is not today, so the first call
        // fetches.
        return DateUtils.isToday(fetchTime);
    }

    private static void setFetchToday() {
        SharedPreferences sp = ABTestInitializer.getSharedPreferences();
        // apply persists asynchronously, so the new time may reach disk after this returns.
        sp.edit().putLong(SP_KEY_FETCH_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * 网络请求回调
     */
    static class ABTestRemoteListener implements IRemoteBaseListener {

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (DBG) {
                Log.d(TAG, "netWork onSuccess().");
            }

            // Missing data stores nothing and leaves the fetch time unchanged, so the next
            // fetchAll or fetchGroup asks the server again.
            if (baseOutDo == null ||
                    ((ABTestResponse) baseOutDo).getData() == null) {
                return;
            }

            // 开启新线程写入缓存
            final ABTestResponse.ABTestResponseData data = ((ABTestResponse) baseOutDo).getData();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Items are bucketed by their group name, and items with an empty group are
                    // dropped.
                    HashMap<String, ArrayList<ABTestDataItem>> groups = new HashMap<>();

                    // 归类存储
                    if (data.result != null) {
                        for (ABTestDataItem abTestDataItem : data.result) {
                            if (!TextUtils.isEmpty(abTestDataItem.group)) {

                                if (groups.containsKey(abTestDataItem.group)) { // contains
                                    groups.get(abTestDataItem.group).add(abTestDataItem);
                                } else { // not contains
                                    ArrayList<ABTestDataItem> temp = new ArrayList<>();
                                    temp.add(abTestDataItem);
                                    groups.put(abTestDataItem.group, temp);
                                }
                            }
                        }

                        // 按组写入缓存
                        for (Map.Entry<String, ArrayList<ABTestDataItem>> entry : groups.entrySet()) {
                            ABTestDataItem[] array = new ABTestDataItem[entry.getValue().size()];
                            // Only groups present in this response are overwritten; cache entries
                            // for other groups are left as they were.
                            writeToCache(entry.getKey(), entry.getValue().toArray(array));
                        }
                    }

                    // Recorded even when result is null or cache writes returned false, so no
                    // automatic refetch occurs until the next day or a config version increase.
                    setFetchToday();
                }
            }).start();
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            // System errors get the same handling as other errors: a log line and no fetch time,
            // so the next fetch call retries.
            onError(i, mtopResponse, o);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            if (DBG) {
                Log.d(TAG, "netWork onError().");
            }
        }
    }
}
