/*
 * Builds an intent that opens a web page inside the app at linkUrl, and records a click event
 * naming the link.
 */
package com.milavan.station.pie.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class JumpUtil {
    public static Intent createJumpToH5Intent(Context mContext, String linkUrl, int style) {
        Bundle bundle = new Bundle();
        bundle.putString("url", linkUrl);
        Intent intent = new Intent();
        // The intent targets a fixed webview URI limited to this package; the page to load is
        // carried in the url extra.
        intent.setData(Uri.parse("http://station.com/webview.html"));
        intent.setPackage(mContext.getPackageName());
        intent.putExtras(bundle);
        MilavanStatistics.ctrlClick("Station Agoo notify linkUrl=" + linkUrl);
        return intent;
    }
}
