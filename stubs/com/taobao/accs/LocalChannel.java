/*
 * Stand-in for the ACCS push channel SDK: the channel itself, carried over HTTP to the local
 * server (localserver.ServerAddress.base()).
 *
 *   POST <base>/accs/send?serviceId=&dataId=&deviceId=[&userId=]   body = the request bytes
 *   POST <base>/accs/poll?deviceId=[&userId=]                       empty body
 *
 * Both answer {"frames":[{"serviceId":..,"dataId":..,"data":"<frame text>"}, ...]}. After a send
 * the service handling serviceId gets onSendData(serviceId, dataId, 200 | error) and then onData
 * for each reply frame; a daemon thread polls for the frames the server holds for this device and
 * its bound user and hands each to onData as well. Frames for the push service ids ("agoo...")
 * that no app class handles go to the Agoo stand-in.
 */
package com.taobao.accs;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.AgooPushDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import localserver.ServerAddress;
import localserver.StationClient;

final class LocalChannel {

    private static final String TAG = "ACCS";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long POLL_INTERVAL_MS = 100;
    private static final long RETRY_INTERVAL_MS = 1000;

    /** This device's channel id, one per process. */
    static final String DEVICE_ID = "device-" + UUID.randomUUID().toString();

    private static final Object lock = new Object();

    /** The bound application; null before the first bindApp. */
    private static Context app;
    private static IAppReceiver receiver;
    private static String userId;
    /** Changes on every bindApp; work of an older binding is dropped. */
    private static int generation;
    private static final Set<String> boundServices = new HashSet<String>();
    /** Service instances by class name, created on first use for the current binding. */
    private static final Map<String, TaoBaseService> services = new HashMap<String, TaoBaseService>();
    /** Requests sent for an application that has not been bound yet. */
    private static final List<Pending> pending = new ArrayList<Pending>();
    private static Thread poller;

    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "accs-send");
            t.setDaemon(true);
            return t;
        }
    });

    private LocalChannel() {
    }

    /**
     * Reports success (200) to onBindApp at once, with no server exchange, and the service and
     * user bind callbacks here do the same; the real ACCS channel reports a bind result only after
     * its server answers.
     */
    static void bindApp(Context context, IAppReceiver appReceiver) {
        Context application = appOf(context);
        List<AccsRequestTask> flush = new ArrayList<AccsRequestTask>();
        synchronized (lock) {
            generation++;
            app = application;
            receiver = appReceiver;
            userId = null;
            boundServices.clear();
            services.clear();
            if (poller != null) {
                poller.interrupt();
            }
            for (Pending p : pending) {
                if (p.app == application) {
                    flush.add(new AccsRequestTask(p.request, generation));
                }
            }
            pending.clear();
            final int gen = generation;
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    pollLoop(gen);
                }
            }, "accs-poll");
            poller.setDaemon(true);
            poller.start();
        }
        Log.d(TAG, "bindApp device=" + DEVICE_ID + ", queued sends=" + flush.size());
        if (appReceiver != null) {
            appReceiver.onBindApp(200);
        }
        for (AccsRequestTask task : flush) {
            sender.execute(task);
        }
    }

    static void bindService(String serviceId) {
        synchronized (lock) {
            boundServices.add(serviceId);
        }
        TaoBaseService service = serviceFor(serviceId);
        if (service != null) {
            service.onBind(serviceId, 200, new TaoBaseService.ExtraInfo());
        }
    }

    static void unbindService(String serviceId) {
        synchronized (lock) {
            boundServices.remove(serviceId);
        }
        TaoBaseService service = serviceFor(serviceId);
        if (service != null) {
            service.onUnbind(serviceId, 200, new TaoBaseService.ExtraInfo());
        }
    }

    static void bindUser(String uid) {
        IAppReceiver r;
        synchronized (lock) {
            userId = uid;
            r = receiver;
        }
        if (r != null) {
            r.onBindUser(uid, 200);
        }
    }

    static void unbindUser() {
        IAppReceiver r;
        synchronized (lock) {
            userId = null;
            r = receiver;
        }
        if (r != null) {
            r.onUnbindUser(200);
        }
    }

    static String send(Context context, ACCSManager.AccsRequest request) {
        if (request == null) {
            return null;
        }
        Context application = appOf(context);
        int gen;
        synchronized (lock) {
            if (app == null || application != app) {
                // InitCDSS sends before InitAccs binds: keep it for the coming bindApp.
                pending.add(new Pending(application, request));
                return request.dataId;
            }
            gen = generation;
        }
        sender.execute(new AccsRequestTask(request, gen));
        return request.dataId;
    }

    private static final class Pending {
        final Context app;
        final ACCSManager.AccsRequest request;

        Pending(Context app, ACCSManager.AccsRequest request) {
            this.app = app;
            this.request = request;
        }
    }

    /** Runs one send on the sender thread, for the binding it was made under. */
    private static final class AccsRequestTask implements Runnable {
        final ACCSManager.AccsRequest request;
        final int gen;

        AccsRequestTask(ACCSManager.AccsRequest request, int gen) {
            this.request = request;
            this.gen = gen;
        }

        @Override
        public void run() {
            String uid;
            synchronized (lock) {
                if (gen != generation) {
                    return;
                }
                uid = request.userId != null ? request.userId : userId;
            }
            String path = "/accs/send?serviceId=" + enc(request.serviceId) + "&dataId=" + enc(request.dataId)
                    + "&deviceId=" + enc(DEVICE_ID) + (uid == null ? "" : "&userId=" + enc(uid));
            byte[] body = request.data == null ? new byte[0] : request.data;
            StationClient.Reply reply = StationClient.post(path, "application/json; charset=utf-8", body, null);
            int code = reply.status == 200 ? 200 : (reply.status > 0 ? reply.status : -1);
            if (reply.error != null) {
                Log.w(TAG, "send to " + ServerAddress.base() + " failed: " + reply.error);
            }
            deliverSendResult(gen, request.serviceId, request.dataId, code);
            if (code == 200) {
                deliverFrames(gen, reply.body);
            }
        }
    }

    private static void pollLoop(int gen) {
        while (true) {
            String uid;
            synchronized (lock) {
                if (gen != generation) {
                    return;
                }
                uid = userId;
            }
            String path = "/accs/poll?deviceId=" + enc(DEVICE_ID) + (uid == null ? "" : "&userId=" + enc(uid));
            StationClient.Reply reply = StationClient.post(path, "application/json; charset=utf-8", new byte[0], null);
            boolean ok = reply.status == 200;
            if (ok) {
                deliverFrames(gen, reply.body);
            }
            try {
                Thread.sleep(ok ? POLL_INTERVAL_MS : RETRY_INTERVAL_MS);
            } catch (InterruptedException e) {
                // bindApp again: the generation check ends this loop
            }
        }
    }

    private static void deliverSendResult(int gen, String serviceId, String dataId, int code) {
        TaoBaseService service;
        IAppReceiver r;
        synchronized (lock) {
            if (gen != generation) {
                return;
            }
            r = receiver;
        }
        service = serviceFor(serviceId);
        if (service != null) {
            service.onSendData(serviceId, dataId, code, new TaoBaseService.ExtraInfo());
        } else if (r != null) {
            r.onSendData(dataId, code);
        }
    }

    private static void deliverFrames(int gen, String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONArray frames = new JSONObject(body).optJSONArray("frames");
            for (int i = 0; frames != null && i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                deliver(gen, frame.optString("serviceId"), frame.optString("dataId", null),
                        frame.optString("data", "").getBytes(UTF8));
            }
        } catch (Exception e) {
            Log.e(TAG, "bad frames from server: " + body, e);
        }
    }

    private static void deliver(int gen, String serviceId, String dataId, byte[] data) {
        IAppReceiver r;
        Context application;
        String uid;
        synchronized (lock) {
            if (gen != generation) {
                return;
            }
            r = receiver;
            application = app;
            uid = userId;
        }
        TaoBaseService service = serviceFor(serviceId);
        try {
            if (service != null) {
                service.onData(serviceId, uid, dataId, data, new TaoBaseService.ExtraInfo());
            } else if (serviceId != null && serviceId.startsWith("agoo")) {
                AgooPushDispatcher.dispatch(application, dataId, data);
            } else if (r != null) {
                r.onData(uid, dataId, data);
            }
        } catch (Throwable t) {
            Log.e(TAG, "delivering frame for " + serviceId + " failed", t);
        }
    }

    /** The service the receiver names for serviceId, created and attached once per binding. */
    private static TaoBaseService serviceFor(String serviceId) {
        synchronized (lock) {
            if (receiver == null || app == null || serviceId == null) {
                return null;
            }
            String className = receiver.getService(serviceId);
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            TaoBaseService service = services.get(className);
            if (service != null) {
                return service;
            }
            try {
                Class<?> c = Class.forName(className, true, app.getClassLoader());
                if (!TaoBaseService.class.isAssignableFrom(c)) {
                    return null;
                }
                service = (TaoBaseService) c.newInstance();
                attach(service, app);
                service.onCreate();
                services.put(className, service);
                return service;
            } catch (ClassNotFoundException e) {
                return null;
            } catch (Throwable t) {
                Log.e(TAG, "cannot create service " + className, t);
                return null;
            }
        }
    }

    /** Gives a service created here its base context (and application), as the system would. */
    static void attach(Service service, Context application) throws Exception {
        Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attachBaseContext.setAccessible(true);
        attachBaseContext.invoke(service, application);
        if (application instanceof Application) {
            try {
                Field mApplication = Service.class.getDeclaredField("mApplication");
                mApplication.setAccessible(true);
                mApplication.set(service, application);
            } catch (Throwable ignore) {
                // getApplication() stays null; getApplicationContext() works
            }
        }
    }

    private static Context appOf(Context context) {
        if (context == null || context instanceof Application) {
            return context;
        }
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
