/*
 * Holds update details as public fields: version, download url, change tip and a type code where 1
 * means forced and 2 means optional. The constructor and getInfo always produce the same fixed
 * values, typed optional.
 */
package com.milavan.station.pie.utils.update.util;

public class UpdateAppInfo {
    public static final int UPDATE_TYPE_FORCE = 1;
    public static final int UPDATE_TYPE_OPTIONAL = 2;
    public String mChangeTip;
    public String mNewVer;
    public String mUrl;
    public int mUpdateType;

    public UpdateAppInfo() {
        mNewVer = "1.0.1";
        mUrl = "http://download.taobaocdn.com/nbdev-client/client4lottery/release/4.2.1/lottery_4.2.1_600354@caipiao_android.apk";//新版本的下载地址
        mUpdateType = UPDATE_TYPE_OPTIONAL;
        mChangeTip = "1 增加新功能 2 修改bug";
    }

    public static UpdateAppInfo getInfo() {
        return new UpdateAppInfo();
    }
}
