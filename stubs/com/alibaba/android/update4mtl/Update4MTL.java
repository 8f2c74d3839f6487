/*
 * Stand-in for the app-update SDK's entry point. execute() asks the local server
 * (GET <ServerAddress.base()>/update/info?group=&version=&ttid=&env=) on a worker thread and hands
 * the reply, an ANResponse whose body is the ResponseData JSON, to the callback on the main thread.
 */
package com.alibaba.android.update4mtl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.UpdateManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import localserver.ServerAddress;

public final class Update4MTL {

    private static final Update4MTL INSTANCE = new Update4MTL();

    private volatile String appGroup;
    private volatile String ttid;
    private volatile int env;
    private volatile AllInOneANService networkService;

    private Update4MTL() {
    }

    public static Update4MTL getInstance() {
        return INSTANCE;
    }

    public Update4MTL setDownloadDirectory(Context context, String directory) {
        UpdateManager.getInstance().setDownloadDirectory(directory);
        return this;
    }

    public void init(Context context, String appGroup, String ttid, int env, String networkName,
                     AllInOneANService networkService) {
        this.appGroup = appGroup;
        this.ttid = ttid;
        this.env = env;
        this.networkService = networkService;
    }

    public void switchSilentOn(Context context, boolean on) {
        UpdateManager.getInstance().setSilentOn(on);
    }

    public void execute(final Context context, Object param, final IUpdateCallback callback) {
        callback.onPreExecute(context);
        final String url = ServerAddress.base() + "/update/info?group=" + encode(appGroup)
                + "&version=" + encode(appVersion(context)) + "&ttid=" + encode(ttid) + "&env=" + env;
        final AllInOneANService service = networkService != null ? networkService : new AllInOneANService(context);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final ANResponse response = service.syncGet(url);
                callback.execute(context, response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(context, response);
                    }
                });
            }
        }, "Update4MTL");
        worker.setDaemon(true);
        worker.start();
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
