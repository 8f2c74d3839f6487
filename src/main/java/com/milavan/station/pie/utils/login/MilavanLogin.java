/*
 * Singleton facade over the login library that turns its login broadcasts into ILoginCallBack
 * calls. init stores the application, registers one internal broadcast receiver, and initializes
 * Login. Each login or logout call queues the caller's callback, wrapped in a QueueLoginCallback,
 * and posts the library call to the main dispatch queue. When a broadcast arrives, the receiver
 * notifies the root callback first and then drains the queue, so each queued callback fires at
 * most once, for whichever event comes next. Queued callbacks are drained only by the receiver
 * that init registers, so init must come first.
 */
package com.milavan.station.pie.utils.login;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.SystemUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.RunQueueContext;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.session.ISession;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MilavanLogin implements IMilavanLogin {
    /**
     * Created lazily in getInstance, which holds the class lock.
     */
    private static IMilavanLogin instance = null;
    private Application application;
    private Context applicationContext;
    private BroadcastReceiver localReceiver;
    /**
     * Set by registerGlobalCallback. Unlike queued callbacks, it stays in place across events, is
     * called before them, and is invoked directly with no QueueLoginCallback wrapper.
     */
    private ILoginCallBack rootCallback;
    /**
     * Pending one-shot callbacks, each wrapped in a QueueLoginCallback. The list is guarded by
     * lock and emptied by copyCallback on every broadcast event.
     */
    private final List<ILoginCallBack> callbackList = new LinkedList<ILoginCallBack>();
    private final Object lock = new Object();

    public static synchronized IMilavanLogin getInstance() {
        if (instance == null) {
            instance = new MilavanLogin();
        }
        return instance;
    }

    private MilavanLogin() {

    }

    /**
     * Unregisters any earlier receiver first, so repeated init calls leave only one registered.
     * The inner callback leaves isInLogin as the base no-op, so that event reaches no one through
     * here.
     */
    private synchronized IMilavanLogin registerLocalReceiver() {
        if (localReceiver != null) {
            unregisterLocalReceiver();
        }
        localReceiver = new DefaultLoginBroadcastReceiver(new LoginCallBack() {
            @Override
            public void onSuccess() {
                if (rootCallback != null) {
                    rootCallback.onSuccess();
                }
                doOnSuccess();
            }

            @Override
            public void onFailed() {
                if (rootCallback != null) {
                    rootCallback.onFailed();
                }
                doOnFailed();
            }

            @Override
            public void onCancel() {
                if (rootCallback != null) {
                    rootCallback.onCancel();
                }
                doOnCancel();
            }

            @Override
            public void onLogout() {
                if (rootCallback != null) {
                    rootCallback.onLogout();
                }
                doOnLogout();
            }
        });
        // Registered on the application context, not on an activity.
        LoginBroadcastHelper.registerLoginReceiver(this.applicationContext, localReceiver);
        return this;
    }

    private synchronized IMilavanLogin unregisterLocalReceiver() {
        if (this.localReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(this.applicationContext, this.localReceiver);
            this.localReceiver = null;
        }
        return this;
    }

    /**
     * Registers the receiver, then initializes Login with the ttid and version name read from the
     * app, and then turns on SSO login in the data provider.
     */
    private void intUI(LoginEnvType loginEnvType) {
        this.registerLocalReceiver();
        String ttid = AppUtil.getTtid(this.application);
        String appVersion = SystemUtil.getAppVerName(this.applicationContext);
        Login.init(this.applicationContext, ttid, appVersion, loginEnvType);

        // 需要SSO登录
        DataProviderFactory.getDataProvider().setNeedSsoLogin(true);
    }

    /**
     * Same receiver setup as intUI, but Login.init gets the values the caller passed in, and SSO
     * is not switched on here.
     */
    private void intSSOLogin(Application application, String ttid, String productVersion, LoginEnvType loginEnvType,
                             ISession session, DefaultTaobaoAppProvider taobaoAppProvider) {
        this.registerLocalReceiver();
        Login.init(application, ttid, productVersion, loginEnvType, session, taobaoAppProvider);
    }

    @Override
    public IMilavanLogin init(Application application, LoginEnvType loginEnvType) {
        this.application = application;
        // Kept because the receiver helpers and intUI need a Context later.
        this.applicationContext = application.getApplicationContext();
        this.intUI(loginEnvType);
        return this;
    }

    @Override
    public IMilavanLogin init(Application application, String ttid, String productVersion, LoginEnvType loginEnvType,
                              ISession session, DefaultTaobaoAppProvider taobaoAppProvider) {
        this.application = application;
        this.applicationContext = application.getApplicationContext();
        this.intSSOLogin(application, ttid, productVersion, loginEnvType, session, taobaoAppProvider);
        return this;
    }

    @Override
    public IMilavanLogin registerLoginReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        // A null activity is skipped without error, and the method still returns this.
        if (activity != null) {
            LoginBroadcastHelper.registerLoginReceiver(activity, broadcastReceiver);
        }
        return this;
    }

    @Override
    public IMilavanLogin unregisterLoginReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        if (activity != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(activity, broadcastReceiver);
        }
        return this;
    }

    @Override
    public IMilavanLogin registerGlobalCallback(ILoginCallBack callBack) {
        // Only one global callback is kept, so a second call replaces the first.
        this.rootCallback = callBack;
        return this;
    }

    @Override
    public IMilavanLogin unregisterGlobalCallback() {
        this.rootCallback = null;
        return this;
    }

    @Override
    public void autoLogin(ILoginCallBack callBack) {
        // false asks for login without the UI. toLogin may answer at once without starting a
        // login.
        this.toLogin(callBack, false);
    }

    @Override
    public void login(ILoginCallBack callBack) {
        this.toLogin(callBack, true);
    }

    @Override
    public void forceLogin(ILoginCallBack callBack) {
        // Unlike login, this skips the session and in-progress checks and always queues the
        // callback and starts a login.
        this.toForceLogin(callBack, true);
    }

    @Override
    public void removeCallback(ILoginCallBack callBack) {
        synchronized (lock) {
            if (callBack != null) {
                callbackList.remove(callBack);
            }
        }
    }

    @Override
    public void forceAutoLogin(ILoginCallBack callBack) {
        this.toForceLogin(callBack, false);
    }

    @Override
    public void logoutThenLogin(ILoginCallBack callBack, @NotNull final Context context) {
        // The callback is queued before logout is posted, so the logout broadcast drains it. The
        // given context is passed to Login.logout.
        this.addCallback(callBack);
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.logout(context);
            }
        });
    }

    @Override
    public void logout(ILoginCallBack callBack) {
        this.addCallback(callBack);
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.logout(null);
            }
        });
    }

    @Override
    public void logout() {
        // Queues no callback, so only the root callback hears about the logout.
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.logout(null);
            }
        });
    }

    @Override
    public void isInLogin() {

    }

    /**
     * A null callback is simply not queued, and the login still starts.
     */
    private void toForceLogin(ILoginCallBack callBack, final boolean showLoginUI) {
        if (callBack != null) {
            this.addCallback(callBack);
        }
        new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
            @Override
            public void run() {
                Login.login(showLoginUI);
            }
        });
    }

    /**
     * Checks run in order. With a valid session, onSuccess is called at once on the caller's
     * thread with no wrapper. If a login is already running, isInLogin is called and nothing is
     * queued, so this caller hears no later outcome. Otherwise the callback is queued and
     * Login.login is posted. Example: two quick calls while logged out both get queued if the
     * second one runs before the first posted login has set the logining status.
     */
    private void toLogin(ILoginCallBack callBack, final boolean showLoginUI) {
        if (MilavanLoginInfo.isLogin()) {
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else if (LoginStatus.isLogining()) {
            if (callBack != null) {
                callBack.isInLogin();
            }
        } else {
            if (callBack != null) {
                this.addCallback(callBack);
            }
            new RunQueueContext(DispatchUtil.getMainQueue()).run(new Runnable() {
                @Override
                public void run() {
                    Login.login(showLoginUI);
                }
            });
        }

    }

    private void addCallback(ILoginCallBack callBack) {
        synchronized (lock) {
            if (callBack != null) {
                // Each callback is wrapped so that its later call runs through a RunQueueContext.
                // Adding the same callback twice queues it twice.
                callbackList.add(new QueueLoginCallback(callBack));
            }
        }
    }

    /**
     * Snapshots and clears the list under the lock, so callbacks run outside the lock. A callback
     * that starts a new login during its own call is not drained by the current event.
     */
    private List<ILoginCallBack> copyCallback() {
        synchronized (lock) {
            List<ILoginCallBack> params = new ArrayList<>(this.callbackList);
            this.callbackList.clear();
            return params;
        }
    }

    /**
     * This method and the three below share one pattern: take and clear the queue, then call the
     * matching method on each entry in insertion order.
     */
    private void doOnSuccess() {
        List<ILoginCallBack> callBacks = this.copyCallback();
        if (!callBacks.isEmpty()) {
            for (ILoginCallBack callBack : callBacks) {
                callBack.onSuccess();
            }
        }
    }

    private void doOnFailed() {
        List<ILoginCallBack> callBacks = this.copyCallback();
        if (!callBacks.isEmpty()) {
            for (ILoginCallBack callBack : callBacks) {
                callBack.onFailed();
            }
        }
    }

    private void doOnCancel() {
        List<ILoginCallBack> callBacks = this.copyCallback();
        if (!callBacks.isEmpty()) {
            for (ILoginCallBack callBack : callBacks) {
                callBack.onCancel();
            }
        }
    }

    /**
     * A logout event also drains callbacks queued by a login call, and those get onLogout rather
     * than a login result.
     */
    private void doOnLogout() {
        List<ILoginCallBack> callBacks = this.copyCallback();
        if (!callBacks.isEmpty()) {
            for (ILoginCallBack callBack : callBacks) {
                callBack.onLogout();
            }
        }
    }
}
