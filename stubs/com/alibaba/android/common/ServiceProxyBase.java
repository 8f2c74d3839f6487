/*
 * Stand-in for the common service SDK: a named-service provider. getService creates a service once
 * through createServiceDelegate, keeps it, and asks the parent proxy for names it does not know.
 */
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceProxyBase {

    private final ServiceProxyBase parent;
    private final Map<String, Object> services = new HashMap<>();
    private Context applicationContext;

    public ServiceProxyBase(ServiceProxyBase parent) {
        this.parent = parent;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context;
    }

    public synchronized Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            service = createServiceDelegate(name);
            if (service != null) {
                services.put(name, service);
            } else if (parent != null) {
                service = parent.getService(name);
            }
        }
        return service;
    }

    protected abstract Object createServiceDelegate(String serviceName);
}
