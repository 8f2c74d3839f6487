/* Stand-in for the mtop SDK (mtopsdk.mtop.intf): global settings; kept only, the local server needs no app key. */
package mtopsdk.mtop.intf;

public final class MtopSetting {

    static int onlineAppKeyIndex;
    static int dailyAppKeyIndex;
    static String appVersion;

    private MtopSetting() {
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }
}
