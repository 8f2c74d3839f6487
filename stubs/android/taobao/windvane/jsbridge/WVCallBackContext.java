// Stand-in for the WindVane H5 container SDK's callback to the page: when the page passed a
// callback id, success()/error(msg) call the page's window.WVPageBridgeCallback(id, ok, message)
// if it defines one.
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class WVCallBackContext {

    private final WebView webView;
    private final String callbackId;

    public WVCallBackContext(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success() {
        notifyPage(true, "");
    }

    public void error(String msg) {
        notifyPage(false, msg == null ? "" : msg);
    }

    private void notifyPage(boolean ok, String msg) {
        if (webView == null || callbackId == null || callbackId.length() == 0) {
            return;
        }
        final String script = "window." + WVPageBridge.CALLBACK_NAME + "&&window." + WVPageBridge.CALLBACK_NAME
                + "(" + JSONObject.quote(callbackId) + "," + ok + "," + JSONObject.quote(msg) + ");";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
