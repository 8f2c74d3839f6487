/*
 * Stand-in for the mtop SDK's remote-business layer (com.taobao.tao.remotebusiness): sends one request
 * to the local server and hands the parsed reply to the listener on the main thread.
 *
 * Wire format: POST <localserver.ServerAddress.base()>/mtop, form body api, v and every business field of
 * the request object; headers x-uid / x-sid (signed-in user), x-ttid. Reply
 * {"api","v","ret":["CODE::message"],"data":{...}}, parsed with fastjson into the class given to startRequest.
 * With showLoginUI(true), a request that meets an expired session goes out again once the courier has signed in
 * anew (the sign-in the app starts when its listener hears the expiry); a failed or cancelled sign-in leaves it there.
 */
package com.taobao.tao.remotebusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.StationClient;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class RemoteBusiness {

    private static final Set<String> META_FIELDS = new HashSet<>(Arrays.asList(
            "API_NAME", "VERSION", "NEED_ECODE", "NEED_SESSION", "serialVersionUID"));

    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mtop-request");
        t.setDaemon(true);
        return t;
    });

    /** Read when the reply is delivered; null means nobody hears it. */
    public IRemoteListener listener;

    private final String api;
    private final String version;
    private final Map<String, String> params;
    private final String ttid;
    private volatile boolean cancelled;
    private boolean showLoginUI;
    private MethodEnum method = MethodEnum.GET;

    private RemoteBusiness(String api, String version, Map<String, String> params, String ttid) {
        this.api = api;
        this.version = version;
        this.params = params;
        this.ttid = ttid;
    }

    public static RemoteBusiness build(IMTOPDataObject request, String ttid) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || META_FIELDS.contains(f.getName())
                        || params.containsKey(f.getName())) {
                    continue;
                }
                Object value = fieldValue(request, f);
                if (value != null) params.put(f.getName(), String.valueOf(value));
            }
        }
        return new RemoteBusiness(metaValue(request, "API_NAME"), metaValue(request, "VERSION"), params, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject request) {
        return build(request, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(request.getApiName(), request.getVersion(),
                new LinkedHashMap<>(request.getDataParams()), ttid);
    }

    public RemoteBusiness registeListener(IRemoteListener listener) {
        this.listener = listener;
        return this;
    }

    /** True: an expired session is still reported through onSystemError, and the request is sent again after the next sign-in. */
    public RemoteBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    /** Kept only: the stand-in always POSTs its form. */
    public RemoteBusiness reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    /** The stand-in keeps no cache: every reply comes from the network. */
    public RemoteBusiness useCache() {
        return this;
    }

    /**
     * Has no effect in this stub, while in the mtop SDK it makes the request carry the security
     * guard's wua token.
     */
    public RemoteBusiness useWua() {
        return this;
    }

    public void startRequest(Class<?> outClass) {
        startRequest(0, outClass);
    }

    public void startRequest(final int requestType, final Class<?> outClass) {
        // Only the user id, session id and ttid go out as headers. Requests through the mtop SDK
        // also carry a signature header (x-sign), which this stub never sends, and the local
        // server reads only x-uid and x-sid.
        final Map<String, String> headers = new HashMap<>();
        headers.put("x-uid", Login.getUserId());
        headers.put("x-sid", Login.getSid());
        headers.put("x-ttid", ttid);
        NETWORK.execute(() -> {
            MtopResponse response = new MtopResponse(api, version);
            BaseOutDo outDo = exchange(response, headers, outClass);
            new Handler(Looper.getMainLooper()).post(() -> deliver(requestType, outClass, response, outDo));
        });
    }

    public void cancelRequest() {
        cancelled = true;
    }

    private BaseOutDo exchange(MtopResponse response, Map<String, String> headers, Class<?> outClass) {
        StringBuilder form = new StringBuilder();
        append(form, "api", api);
        append(form, "v", version);
        // Each business field goes out as a form field of its own, while the mtop SDK sends the
        // business fields together as one JSON string in a data parameter.
        for (Map.Entry<String, String> p : params.entrySet()) append(form, p.getKey(), p.getValue());
        StationClient.Reply reply = StationClient.post("/mtop", "application/x-www-form-urlencoded; charset=UTF-8",
                form.toString().getBytes(StandardCharsets.UTF_8), headers);
        response.setResponseCode(reply.status);
        JSONObject envelope = null;
        if (reply.error == null) {
            try {
                envelope = JSON.parseObject(reply.body);
            } catch (RuntimeException e) {
                envelope = null;
            }
        }
        JSONArray ret = envelope == null ? null : envelope.getJSONArray("ret");
        if (ret == null) {
            if (reply.error != null || reply.status < 200 || reply.status >= 300) {
                response.setNetworkError(true);
                response.setRet(new String[]{"NETWORK_ERROR::" + (reply.error != null
                        ? reply.error.getMessage() : "HTTP " + reply.status)});
            } else {
                response.setRet(new String[]{"REPLY_UNREADABLE::the server reply could not be read"});
            }
            return null;
        }
        if (envelope.getString("api") != null) response.setApi(envelope.getString("api"));
        if (envelope.getString("v") != null) response.setV(envelope.getString("v"));
        response.setRet(ret.toArray(new String[0]));
        if (!response.isApiSuccess() || outClass == null || !BaseOutDo.class.isAssignableFrom(outClass)) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(reply.body, outClass);
        } catch (RuntimeException e) {
            response.setRet(new String[]{"REPLY_UNREADABLE::" + e.getMessage()});
            return null;
        }
    }

    private void deliver(int requestType, Class<?> outClass, MtopResponse response, BaseOutDo outDo) {
        IRemoteListener l = listener;
        if (cancelled || l == null) {
            return;
        }
        if (response.isApiSuccess()) {
            l.onSuccess(requestType, response, outDo, null);
        } else if (l instanceof IRemoteBaseListener && (response.isSessionInvalid() || response.isNetworkError()
                || response.getRetCode().startsWith("REPLY_UNREADABLE"))) {
            if (showLoginUI && response.isSessionInvalid()) resendAfterSignIn(requestType, outClass);
            ((IRemoteBaseListener) l).onSystemError(requestType, response, null);
        } else {
            l.onError(requestType, response, null);
        }
    }

    private void resendAfterSignIn(final int requestType, final Class<?> outClass) {
        LoginBroadcastHelper.registerLoginReceiver(Mtop.instance(null, null).getContext(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoginBroadcastHelper.unregisterLoginReceiver(context, this);
                if (!cancelled && LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                    startRequest(requestType, outClass);
                }
            }
        });
    }

    private static void append(StringBuilder form, String key, String value) {
        if (value == null) return;
        try {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object fieldValue(Object target, Field f) {
        try {
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static String metaValue(Object request, String name) {
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Object v = fieldValue(request, c.getDeclaredField(name));
                return v == null ? null : String.valueOf(v);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return null;
    }
}
