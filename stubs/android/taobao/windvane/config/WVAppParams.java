// Stand-in for the WindVane H5 container SDK's app parameters, filled in at start-up.
package android.taobao.windvane.config;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;

    public WVAppParams() {
    }
}
