/*
 * Holds the static state the other helpers share: the application context, the cache adapter, the
 * cached app version name and the last seen config-center version. init and initCacheAdapter have
 * to run before the other helpers call getContext or the adapter. bindConfigCenter registers a
 * single listener on the "abtest" config group. When that group's "version" value rises, the
 * listener forces a full refetch through ABTestDataHelper.getAll. getAppVersion lazily reads the
 * package version name that ABTest uses to filter items.
 */
package com.taobao.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

/**
 * ABTest启动配置器
 */
public class ABTestInitializer {


    private static final String TAG = "ABTest";
    private static final String CONFIG_CENTER_GROUP = "abtest";

    private static Context sContext = null;
    private static ABTestCacheAdapter sCacheAdapter;
    private static String sAppVersion;

    private static int sVersion;
    private static boolean sConfigCenterBinded = false;

    /**
     * 必须启动初始化
     *
     * @param context 系统上下文
     */
    public static void init(Context context) {
        // Keeps the application context rather than the passed one, so the static field does not
        // hold on to an Activity.
        sContext = context.getApplicationContext();
    }

    /**
     * 初始化缓存
     */
    public static void initCacheAdapter(ABTestCacheAdapter abTestCacheAdapter) {
        sCacheAdapter = abTestCacheAdapter;
    }

    protected static ABTestCacheAdapter getCacheAdapter() {
        return sCacheAdapter;
    }

    /**
     * @return 启动上下文
     */
    private static Context getContext() {
        return sContext;
    }

    /**
     * 检查缓存是否初始化
     *
     * @return 是否
     */
    protected static boolean checkCacheInited() {
        // When the adapter is not ready, initialization starts on a new thread and false is
        // returned at once; callers treat the current read or write as unavailable.
        boolean ret = sCacheAdapter.isInitialized();
        // 若未初始化，异步初始化
        if (!ret) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is initialized with the app's cache directory path.
                    sCacheAdapter.initialize(getContext().getCacheDir().getAbsolutePath(), getContext());
                }
            }).start();
        }
        return ret;
    }

    /**
     * sp缓存
     */
    protected static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * 绑定配置中心, abtest配置，控制自动拉取和更新本地缓存
     */
    protected static void bindConfigCenter() {
        if (!sConfigCenterBinded) {
            try {
                // If the value does not parse, sVersion keeps its previous value, 0 at first.
                sVersion = Integer.parseInt(OrangeConfig.getInstance().getConfig(CONFIG_CENTER_GROUP, "version", "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String[] configGroups = {CONFIG_CENTER_GROUP};
            OrangeConfig.getInstance().registerListener(configGroups
                    , new OrangeConfigListenerV1() {

                        @Override
                        public void onConfigUpdate(String groupName, boolean isFromCache) {
                            Log.d(TAG, "onConfigUpdate:" + groupName);
                            int version = 0;
                            try {
                                version = Integer.parseInt(OrangeConfig.getInstance()
                                        .getConfig(groupName, "version", "0"));
                                Log.d(TAG, "version:" + version + " sVersion:" + sVersion);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Example: with sVersion 3, an update reporting 4 refetches, while 3
                            // or 2 does not. Either way sVersion becomes the reported value, and
                            // an unparsable value resets it to 0.
                            if (sVersion < version) {
                                ABTestDataHelper.getAll();
                            }
                            sVersion = version;
                        }
                    }
                    );
            // Set only after registration, so later fetchGroup calls skip both the read and the
            // registration.
            sConfigCenterBinded = true;
        }
    }


    /**
     * @return 当前程序的版本名
     */
    protected static String getAppVersion() {

        // Cached after the first successful lookup. On NameNotFoundException it stays empty and
        // the lookup is retried on the next call.
        if (TextUtils.isEmpty(sAppVersion)) {

            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi;

            try {
                pi = pm.getPackageInfo(getContext().getPackageName(), 0);
                sAppVersion = pi.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sAppVersion;
    }
}
