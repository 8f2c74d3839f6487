// Stand-in for the WindVane H5 container SDK's API registration notice. Plugins registered with
// WVPluginManager are reachable at once through the stand-in bridge, so this only logs.
package android.taobao.windvane.jsbridge;

import android.util.Log;

public class WVJsApiRegisterBroadcastManager {

    public WVJsApiRegisterBroadcastManager() {
    }

    public void notifyWVApiRegister() {
        Log.d("WVJsApiRegister", "JS API registration announced");
    }
}
