/*
 * Reports which bucket a user landed in for each experiment. track adds the test-to-bucket pair to
 * a per-Activity map and pushes all of that Activity's pairs as the "_abt" page property. It then
 * commits a separate event for the single pair. The commit is throttled per group and test through
 * LOG_BLOCK cache entries of the form "bucket:millis", so an unchanged bucket is committed at most
 * once per local day. All throttling depends on the cache adapter being ready.
 */
package com.taobao.abtest;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.taobao.abtest.model.ABTestDataItem;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ABTest日志跟踪
 */
public class ABTestTrackHelper {

    private static final String LOG_BLOCK = "ABTestLogTrack";
    private static final String TAG = "ABTest";
    private static final boolean DBG = true;

    /**
     * Weak keys let an Activity's entry go away once the Activity is garbage-collected; each entry
     * accumulates every experiment tracked for that Activity.
     */
    private static WeakHashMap<Activity, HashMap<String, String>> sSingletonMap = new WeakHashMap<>();

    /**
     * 日志记录
     *
     * @param scene           Activity作用域
     * @param abTestDataItem  abTestDataItem
     */
    protected static void track(Activity scene, ABTestDataItem abTestDataItem) {

        if (scene != null) {
            if (sSingletonMap.get(scene) == null) {
                sSingletonMap.put(scene, new HashMap<String, String>());
            }

            HashMap<String, String> utArgs = sSingletonMap.get(scene);

            // 保存实验元组
            utArgs.put(abTestDataItem.btsName, abTestDataItem.bucketName);

            // 定义pageProperties日志
            userTrackPageEvent(scene, utArgs);
        }

        // 定义commitEvent日志
        userTrackCommitEvent(abTestDataItem);
    }

    /**
     * Activity声明周期对应的_abt日志
     *
     * @param scene Activity所在作用域
     * @param args  实验元组
     */
    private static void userTrackPageEvent(Activity scene, HashMap<String, String> args) {
        if (null != args && !args.isEmpty() && scene != null) {
            StringBuilder sb = new StringBuilder();

            // Example: pairs t1→b1 and t2→b2 give "t1:b1;t2:b2;" in HashMap iteration order; a
            // null bucket gives "t1;".
            for (Map.Entry<String, String> entry : args.entrySet()) {
                String key = entry.getKey(), value = entry.getValue();

                if (null != key) {
                    sb.append(key);
                }
                if (null != value) {
                    sb.append(":").append(value);
                }
                sb.append(";");
            }

            HashMap<String, String> p = new HashMap<>();
            p.put("_abt", sb.toString());
            // Sends the full accumulated string each time, not just the newest pair.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(scene, p);
            if (DBG) {
                Log.i(TAG, "user track 2001 _abt=" + sb.toString());
            }
        }
    }

    /**
     * commit的_abt日志
     *
     * @param abTestDataItem 测试数据单元
     */
    public static void userTrackCommitEvent(ABTestDataItem abTestDataItem) {

        if (needCommitEvent(abTestDataItem.group, abTestDataItem.btsName, abTestDataItem.bucketName)) {

            StringBuilder sb = new StringBuilder();

            if (abTestDataItem.btsName != null) {
                sb.append(abTestDataItem.btsName);
            }

            if (abTestDataItem.bucketName != null) {
                sb.append(":").append(abTestDataItem.bucketName);
            }
            sb.append(";");
            // Example: btsName "t1" with bucket "b2" commits "_abt=t1:b2;".
            TBS.Ext.commitEvent(66101, null, null, null, new String[]{"_abt=" + sb.toString()});

            // Stored after committing, so a repeat with the same bucket on the same day is
            // filtered by needCommitEvent.
            writeLogTrack(abTestDataItem.group, abTestDataItem.btsName, abTestDataItem.bucketName);

            if (DBG) {
                Log.i(TAG, "user track 66101 _abt=" + sb.toString());
            }
        }
    }

    /**
     * 时间戳过滤
     *
     * @param group 组名
     * @param test  测试
     * @param bucket 桶
     * @return boolean
     */
    private static boolean needCommitEvent(String group, String test, String bucket) {

        if (!ABTestInitializer.checkCacheInited()) {
            // With the cache not ready, no commit event is sent at all.
            return false;
        }

        // The key is the group followed directly by the test name, with no separator.
        String key = group + test;
        String logTrack = (String) ABTestInitializer.getCacheAdapter().readCache(LOG_BLOCK, key);
        if (TextUtils.isEmpty(logTrack)) {
            return true;
        }

        // Example: stored "b1:5000" splits into "b1" and "5000"; an empty bucket was stored as
        // ":5000" and still yields two parts.
        String[] logSplit = logTrack.split(":");
        if (logSplit.length < 2) {
            // A malformed entry commits only when there is a bucket to report.
            return !TextUtils.isEmpty(bucket);
        }

        try {
            // Commits again when the bucket changed or the last commit was not today, so at most
            // one event per bucket per day. A null bucket was stored as "", so it is compared as
            // "". A time that cannot be parsed falls through and commits.
            return !TextUtils.equals(logSplit[0], TextUtils.isEmpty(bucket) ? "" : bucket)
                    || !DateUtils.isToday(Long.valueOf(logSplit[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * 存储时间戳
     *
     * @param group 组名
     * @param test 测试
     * @param bucket 桶
     */
    private static void writeLogTrack(String group, String test, String bucket) {

        if (ABTestInitializer.checkCacheInited()) {

            String key = group + test;
            // Example: bucket "b1" at 5000 ms stores "b1:5000"; a null or empty bucket stores
            // ":5000".
            String value = (TextUtils.isEmpty(bucket) ? "" : bucket) + ":" + String.valueOf(System.currentTimeMillis());
            ABTestInitializer.getCacheAdapter().writeCache(LOG_BLOCK, key, value);
        }
    }
}
