/*
 * Stand-in for the network library's log switch used by the ACCS channel. Only kept.
 */
package anet.channel.util;

public class ALog {

    private static volatile boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
