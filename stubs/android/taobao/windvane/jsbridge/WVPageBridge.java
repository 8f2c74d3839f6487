// Stand-in for the WindVane H5 container SDK's JS bridge: the web container adds it to its
// WebView with addJavascriptInterface(bridge, JS_NAME). A page calls
// window.WVPageBridge.call(pluginName, action, paramsJson[, callbackId]); the bridge creates the
// plugin registered under pluginName, gives it the container as mContext and runs execute() on
// the main thread. The outcome reaches the page through WVCallBackContext.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WVPageBridge {

    public static final String JS_NAME = "WVPageBridge";
    public static final String CALLBACK_NAME = "WVPageBridgeCallback";
    private static final String TAG = "WVPageBridge";

    private final Context context;
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVPageBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public boolean call(String pluginName, String action, String params) {
        return call(pluginName, action, params, null);
    }

    /**
     * On the main thread the call runs at once and returns whether the plugin handled it. From the
     * page's bridge thread it is queued to the main thread and returns whether the plugin exists.
     */
    @JavascriptInterface
    public boolean call(final String pluginName, final String action, final String params, final String callbackId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return dispatch(pluginName, action, params, callbackId);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(pluginName, action, params, callbackId);
            }
        });
        return WVPluginManager.getPluginClass(pluginName) != null;
    }

    private boolean dispatch(String pluginName, String action, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(webView, callbackId);
        Class<? extends WVApiPlugin> pluginClass = WVPluginManager.getPluginClass(pluginName);
        if (pluginClass == null || action == null) {
            Log.w(TAG, "no plugin " + pluginName);
            callback.error("no handler for " + pluginName + "." + action);
            return false;
        }
        try {
            WVApiPlugin plugin = pluginClass.newInstance();
            plugin.initialize(context, webView);
            boolean handled = plugin.execute(action, params == null ? "{}" : params, callback);
            if (!handled) {
                callback.error("no handler for " + pluginName + "." + action);
            }
            return handled;
        } catch (Exception e) {
            Log.w(TAG, "plugin " + pluginName + " failed", e);
            callback.error(String.valueOf(e.getMessage()));
            return false;
        }
    }
}
