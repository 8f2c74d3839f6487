/*
 * Stand-in for the sign-in SDK's login status: true while the stand-in Login is signing in.
 */
package com.taobao.login4android.constants;

public class LoginStatus {

    private static volatile boolean sLogining;

    public static boolean isLogining() {
        return sLogining;
    }

    public static void setLogining(boolean logining) {
        sLogining = logining;
    }
}
