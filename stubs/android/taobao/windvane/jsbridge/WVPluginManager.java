// Stand-in for the WindVane H5 container SDK's plugin registry: keeps the plugin class under the
// name pages call it by; WVPageBridge looks it up for every call.
package android.taobao.windvane.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {

    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS =
            new ConcurrentHashMap<String, Class<? extends WVApiPlugin>>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass, boolean isSingleton) {
        if (name == null || pluginClass == null) {
            return;
        }
        PLUGINS.put(name, pluginClass);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return name == null ? null : PLUGINS.get(name);
    }
}
