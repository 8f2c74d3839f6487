/*
 * Stand-in for the account SDK's WindVane bootstrap: nothing to set up, it only logs.
 */
package com.ali.user.mobile.windvane;

import android.content.Context;
import android.taobao.windvane.config.WVAppParams;
import android.util.Log;

public class WindVaneSDKForDefault {

    public static void init(Context context, WVAppParams params) {
        Log.d("WindVaneSDKForDefault", "init " + (params != null ? params.ttid : null));
    }
}
