/*
 * Holds process-wide static settings for the sync client: the application, group, user id, service
 * id, app version and extra key-value parameters. bindUser and unbindUser change userId under the
 * class lock and then start BusinessFacade set-up or tear-down.
 */
package com.milavan.wireless.cdss;

import android.app.Application;

import com.milavan.wireless.cdss.core.compat.AppVersionManager;
import com.milavan.wireless.cdss.core.facade.BusinessFacade;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CDSSContext {
    public static Application appContext;
    public static String userId;
    public static String group;
    public static String accsServiceId;

    public static String appVersion = "";
    public static final Map<String, String> kvParams = new HashMap<String, String>();

    public static void init(Application application, String group) {
        appContext = application;
        CDSSContext.group = group;
    }

    public static void setAppContext(Application application) {
        if (application != null) {
            appContext = application;
        }
    }

    public static void setACCSServiceId(String id) {
        if (id != null) {
            accsServiceId = id;
        }
    }

    public static void setAppVersion(String version) {
        // Unlike the other setters, a null version is stored as given and also passed to
        // AppVersionManager.
        appVersion = version;
        AppVersionManager.updateAppVersion(version);
    }

    public static void putKV(String key, String value) {
        // Pairs with a null key or value are skipped; an existing key is overwritten.
        if (key != null && value != null) {
            kvParams.put(key, value);
        }
    }

    public static synchronized void bindUser(String uid) {
        if (LOG.debugMode) {
            LOG.i("CDSSContext.bindUser userId=" + uid);
        }
        // A null uid keeps the previous user id, but set-up for the bound user is still started.
        if (uid != null) {
            userId = uid;
        }
        BusinessFacade.asyncInitOnBindUser();
    }

    public static synchronized void unbindUser() {
        if (LOG.debugMode) {
            LOG.i("CDSSContext.unbindUser userId=" + userId);
        }
        userId = null;
        BusinessFacade.unbindUser();
    }
}
