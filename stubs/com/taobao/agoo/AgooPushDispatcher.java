/*
 * Stand-in for the Agoo push SDK: hands a push that arrived on the channel stand-in
 * (com.taobao.accs, service ids "agoo...") to the app's TaobaoBaseIntentService, as the system
 * would start it: the service class is the one the manifest declares, created once per
 * application, attached to it, and given one start command per push on the main thread.
 * Frame text: {"id":"<message id>","body":"<message JSON>","task_id":"<task id>"}.
 */
package com.taobao.agoo;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public final class AgooPushDispatcher {

    private static final String TAG = "Agoo";

    private static Context serviceApp;
    private static TaobaoBaseIntentService service;
    private static int startId;

    private AgooPushDispatcher() {
    }

    public static void dispatch(final Context app, String dataId, byte[] data) {
        if (app == null || data == null) {
            return;
        }
        final Intent intent = new Intent();
        try {
            JSONObject msg = new JSONObject(new String(data, Charset.forName("UTF-8")));
            intent.putExtra("id", msg.optString("id", dataId));
            intent.putExtra("body", msg.optString("body", null));
            if (msg.has("task_id")) {
                intent.putExtra("task_id", msg.optString("task_id"));
            }
        } catch (Exception e) {
            Log.e(TAG, "bad push frame " + dataId, e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TaobaoBaseIntentService s = serviceFor(app);
                if (s == null) {
                    Log.w(TAG, "no TaobaoBaseIntentService declared in the manifest; push dropped");
                    return;
                }
                intent.setComponent(new ComponentName(app, s.getClass()));
                s.onStartCommand(intent, 0, ++startId);
            }
        });
    }

    /**
     * The service is built by reflection in this process rather than started by the system: a
     * manifest android:process, android:enabled or permission is not honoured, only the first
     * declared subclass is used, and onDestroy is never called.
     */
    private static synchronized TaobaoBaseIntentService serviceFor(Context app) {
        if (service != null && serviceApp == app) {
            return service;
        }
        service = null;
        serviceApp = app;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo si : info.services) {
                Class<?> c;
                try {
                    c = Class.forName(si.name, false, app.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (TaobaoBaseIntentService.class.isAssignableFrom(c)) {
                    TaobaoBaseIntentService s = (TaobaoBaseIntentService) c.newInstance();
                    attach(s, app);
                    s.onCreate();
                    service = s;
                    break;
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "cannot create the push service", t);
        }
        return service;
    }

    /** Gives a service created here its base context (and application), as the system would. */
    private static void attach(Service s, Context app) throws Exception {
        Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attachBaseContext.setAccessible(true);
        attachBaseContext.invoke(s, app);
        if (app instanceof Application) {
            try {
                Field mApplication = Service.class.getDeclaredField("mApplication");
                mApplication.setAccessible(true);
                mApplication.set(s, app);
            } catch (Throwable ignore) {
                // getApplication() stays null; getApplicationContext() works
            }
        }
    }
}
