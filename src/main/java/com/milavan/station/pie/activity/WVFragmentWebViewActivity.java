/*
 * Shows one web page in this screen. onCreate reads the address from the launching intent.
 * initView builds the WebView in code, wires its clients and the page bridge, and adds it to the
 * layout; only then is the page loaded. The webView field is null before initView and after
 * onDestroy.
 */
package com.milavan.station.pie.activity;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPageBridge;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavan.station.pie.R;
import com.milavan.station.pie.base.BaseActivity;
import com.milavan.station.pie.utils.ActivityStackManager;
import com.milavan.station.pie.view.TopBarView;

/**
 * H5容器
 * Opened for webview.html with the page address in the extra "url". The page is loaded in a
 * WebView that carries the JS bridge, so the registered JS plugins act on this screen.
 */
public class WVFragmentWebViewActivity extends BaseActivity {

    public static final String URL_KEY = "url";

    private WebView webView;
    private TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_webview_container_layout);

        String url = getIntent().getStringExtra(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            // Nothing to show.
            finish();
            return;
        }
        // initView must run before loadUrl, since initView creates the WebView.
        initView();
        webView.loadUrl(url);
    }

    private void initView() {
        View topbar = findViewById(R.id.gp_webview_topbar);
        if (topbar instanceof TopBarView) {
            topBarView = (TopBarView) topbar;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.gp_webview_container_layout);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // Page scripts and the bridge added below need JavaScript; DOM storage lets pages use
        // localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this container.
                view.loadUrl(url);
                // Returning true tells the WebView the link is handled, so the load above is the
                // only one.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title keeps the old bar text; if the layout has no TopBarView, titles
                // are ignored.
                if (topBarView != null && !TextUtils.isEmpty(title)) {
                    topBarView.setTitle(title);
                }
            }
        });
        // Added before the first loadUrl, so the first page already has the bridge.
        webView.addJavascriptInterface(new WVPageBridge(this, webView), WVPageBridge.JS_NAME);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no page history, or no WebView, the key goes to BaseActivity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy is called on it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            // Cleared so later key events see null instead of a destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
