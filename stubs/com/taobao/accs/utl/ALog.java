/*
 * Stand-in for the ACCS push channel SDK's log switch. The stand-in logs through android.util.Log;
 * the switch is only kept.
 */
package com.taobao.accs.utl;

public class ALog {

    private static volatile boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
