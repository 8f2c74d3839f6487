/* Stand-in for the common service SDK: holds the proxy the application registers (the last one wins). */
package com.alibaba.android.common;

public final class ServiceProxyFactory {

    private static volatile ServiceProxyBase proxy;

    private ServiceProxyFactory() {
    }

    public static void registerProxy(ServiceProxyBase serviceProxy) {
        proxy = serviceProxy;
    }

    public static ServiceProxyBase getProxy() {
        return proxy;
    }
}
