// Stand-in for the WindVane H5 container SDK's global switches: log flag and server environment
// are recorded; nothing else is configured.
package android.taobao.windvane;

import android.taobao.windvane.config.EnvEnum;

public class WindVaneSDK {

    private static volatile boolean logOpen = false;
    private static volatile EnvEnum envMode = EnvEnum.ONLINE;

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static void setEnvMode(EnvEnum env) {
        envMode = env;
    }
}
