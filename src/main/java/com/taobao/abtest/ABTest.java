/*
 * Runs one experiment variant for a caller-supplied code unit, or that unit's baseline when no
 * variant applies. The constructor loads the group's items once through
 * ABTestDataHelper.fetchGroup, which returns null on a cache miss. runTest keeps only items that
 * have type 0, a matching test name, an unexpired time and a matching app version. It then calls
 * the public no-argument method on the code unit whose name equals the item's bucket name.
 * searchTest applies the same filter but returns the bucket name instead of running code. Tracking
 * happens only after a bucket method succeeds and the item has bTrack set to 1.
 */
package com.taobao.abtest;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.abtest.model.ABTestDataItem;

import java.lang.reflect.Method;

/**
 * ABTest类
 */
public class ABTest {

    private static final String TAG = "ABTest";
    private static final boolean DBG = true;

    /**
     * Loaded once in the constructor; null after a cache miss, so every runTest on this instance
     * runs baseline and searchTest returns null.
     */
    private ABTestDataItem[] mABTestDataItems;

    public ABTest(String group) {
        mABTestDataItems = ABTestDataHelper.fetchGroup(group);
    }

    /**
     * 无页面测试
     *
     * @param abTestCodeItem ABTest代码单元
     */
    public void runTest(ABTestCodeItem abTestCodeItem) {
        // With a null scene, track skips the per-Activity page property and only attempts the
        // commit event.
        runTest(null, abTestCodeItem);
    }

    /**
     * 有页面测试
     *
     * @param scene          埋点指定的类
     * @param abTestCodeItem ABTest代码单元
     */
    public void runTest(Activity scene, ABTestCodeItem abTestCodeItem) {

        // 无用数据
        if (abTestCodeItem == null || TextUtils.isEmpty(abTestCodeItem.mTestName)) {
            // Returns without calling baseline, so nothing runs for an unnamed or null code unit.
            return;
        }

        // 查找数据
        if (mABTestDataItems == null || mABTestDataItems.length <= 0) {
            abTestCodeItem.baseline();
            return;
        }

        // 执行动作
        for (ABTestDataItem abTestDataItem : mABTestDataItems) {
            // expTime is treated as seconds and scaled to milliseconds in long arithmetic; for
            // example, expTime 5 becomes 5000 and is compared with the current millisecond time.
            if (abTestDataItem.type != 0 ||
                    !TextUtils.equals(abTestCodeItem.mTestName, abTestDataItem.btsName) ||
                    abTestDataItem.expTime * 1000L <= System.currentTimeMillis() ||
                    !checkVersion(abTestDataItem.version)) {
                continue;
            }

            if (DBG) {
                Log.d(TAG, "runTest item: " + abTestCodeItem.mTestName + ", btsName: " + abTestDataItem.btsName + ", bucket: " + abTestDataItem.bucketName);
            }

            // Only the first item whose bucket method runs without throwing ends the search. An
            // item whose bucket names no public method, or whose method throws, is skipped and
            // later items are tried.
            if (doBucketNameMethod(abTestCodeItem, abTestDataItem.bucketName)) {
                if (1 == abTestDataItem.bTrack) {
                    ABTestTrackHelper.track(scene, abTestDataItem);
                }
                return;
            }
        }

        // 没找到，执行baseLine
        abTestCodeItem.baseline();
    }

    /**
     * 如果版本号一致返回true
     *
     * @param version 服务器数据的版本
     * @return boolean
     */
    private boolean checkVersion(String version) {
        // An empty server version matches any app version. A null app version matches only items
        // with an empty version.
        return (TextUtils.isEmpty(version) || TextUtils.equals(ABTestInitializer.getAppVersion(), version));
    }

    /**
     * 调用抽象方法被测代码
     *
     * @param abTestCodeItem ABTest代码单元
     * @param bucketName     桶名字
     * @return true or false
     */
    private boolean doBucketNameMethod(ABTestCodeItem abTestCodeItem, String bucketName) {

        if ((!TextUtils.isEmpty(bucketName))) {
            Method method = null;
            try {
                // getMethod finds only public methods, including inherited ones, that take no
                // parameters, and the name match is case-sensitive.
                method = abTestCodeItem.getClass().getMethod(bucketName);
            } catch (Exception e) {
                Log.e(TAG, "Failed to find method name：" + bucketName);
            }

            if (method != null) {
                try {
                    method.setAccessible(true);
                    // An exception thrown inside the bucket method is caught below and counted as
                    // failure, so a later item or baseline can still run after partial bucket
                    // code.
                    method.invoke(abTestCodeItem);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "Failed to execute bucket：" + bucketName);
                }
            }

        }
        return false;
    }

    /**
     * 查询实验对应的桶。
     *
     * @param btsName 实验桩名称
     */
    public String searchTest(String btsName) {

        // 无用数据
        if (TextUtils.isEmpty(btsName)) {
            return null;
        }
        // 查找桶
        if (mABTestDataItems == null || mABTestDataItems.length <= 0) {
            return null;
        }

        // Same filter as runTest, but no method is looked up, so the first match's bucket name is
        // returned even if it names no method.
        for (ABTestDataItem abTestDataItem : mABTestDataItems) {
            if (abTestDataItem.type != 0 ||
                    !TextUtils.equals(btsName, abTestDataItem.btsName) ||
                    abTestDataItem.expTime * 1000L <= System.currentTimeMillis() ||
                    !checkVersion(abTestDataItem.version)) {
                continue;
            }

            if (DBG) {
                Log.d(TAG, "searchTest item: " + btsName + ", btsName: " + abTestDataItem.btsName + ", bucket: " + abTestDataItem.bucketName);
            }
            return abTestDataItem.bucketName;
        }

        return null;
    }
}
