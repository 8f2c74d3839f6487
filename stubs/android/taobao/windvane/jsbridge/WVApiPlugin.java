// Stand-in for the WindVane H5 container SDK's plugin base class: a plugin gets the hosting
// context (mContext, the web container activity) and the WebView, then handles execute().
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.webkit.WebView;

public abstract class WVApiPlugin {

    protected Context mContext;
    protected WebView mWebView;

    public void initialize(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * @return true when the action was handled
     */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
