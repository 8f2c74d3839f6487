/*
 * Stand-in for the security-guard SDK's manager: hands out one instance; it guards nothing.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;

public class SecurityGuardManager {

    private static SecurityGuardManager sInstance;

    private SecurityGuardManager() {
    }

    /**
     * The context is ignored and the one shared instance holds nothing, unlike the security-guard
     * SDK, whose getInstance uses the context to set up its security component.
     */
    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SecurityGuardManager();
        }
        return sInstance;
    }
}
