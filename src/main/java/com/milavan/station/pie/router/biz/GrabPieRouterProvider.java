/*
 * Supplies the container targets and launch bundles that the router processors use for grab-pie
 * pages. A web container receives the page URL under "url", a Weex container receives the script
 * address under "bundleUrl", and A/B lookups use a fixed group name.
 */
package com.milavan.station.pie.router.biz;

import android.net.Uri;
import android.os.Bundle;

import com.milavan.station.pie.router.manager.BaseRouterProvider;

public class GrabPieRouterProvider extends BaseRouterProvider {


    public GrabPieRouterProvider() {
    }

    @Override
    public Uri getWebContainerUri(String bizType) {

        // Both branches yield the same URI, so the biz type does not change the web container
        // target.
        if (GpRouter.ROUTER_BIZ_GRABPIE.equalsIgnoreCase(bizType)) {
            return Uri.parse("http://station.com/webview.html");
        } else {
            return Uri.parse("http://station.com/webview.html");
        }
    }

    @Override
    public Bundle getWebContainerBundle(String url, String bizType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        return bundle;
    }

    @Override
    public Uri getWeexContainerUri(String bizType) {
        return Uri.parse("guoguo://go/weex");
    }

    @Override
    public Bundle getWeexContainerBundle(String jsAddress, String bizType) {
        Bundle bundle = new Bundle();
        bundle.putString("bundleUrl", jsAddress);

        return bundle;
    }

    @Override
    public String getABTestGroupName() {
        return "milavan_guoguo_android";
    }
}
