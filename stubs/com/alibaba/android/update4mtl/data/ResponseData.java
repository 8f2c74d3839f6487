/* Stand-in for the app-update SDK: the update-info reply (JSON) of the local server's /update/info. */
package com.alibaba.android.update4mtl.data;

public class ResponseData {

    public boolean hasAvailableUpdate;
    public UpdateInfo updateInfo;

    public static class UpdateInfo {
        /** One of UpdatePriority's values. */
        public String pri;
        public String version;
        public String url;
        public String patchUrl;
        public String md5;
        public String info;
    }
}
