/*
 * Chooses environment-dependent settings. getLoginEnvType and the is* checks read the env_flag
 * preference. getEnvValue instead reads GlobalVar.mode and picks the matching value from an
 * IEnvEnum. getTtid builds a channel id from a string resource prefix and the app version name.
 */
package com.milavan.station.pie.utils;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.station.pie.R;
import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.utils.storage.SharePreferenceHelper;
import com.taobao.login4android.constants.LoginEnvType;

public class AppUtil {

    /**
     * "online" maps to ONLINE, "pre" to PRE, and anything else, including a missing flag, to DEV.
     */
    public static LoginEnvType getLoginEnvType(Context application) {
        return isRelease(application) ? LoginEnvType.ONLINE : (
                isDevelop(application) ? LoginEnvType.PRE : LoginEnvType.DEV);
    }
    /**
     * Case-insensitive: "online" gives prodValue, "test" gives testValue, "pre" gives devValue.
     * Any other mode, a null enum, or an empty chosen value falls back to defaultValue.
     */
    public static String getEnvValue(IEnvEnum envEnum , String defaultValue){
        String results = null;
        if(envEnum != null){
            if ("online".equalsIgnoreCase(GlobalVar.mode)) {
                results = envEnum.prodValue();
            }else if("test".equalsIgnoreCase(GlobalVar.mode)){
                results = envEnum.testValue();
            }else if("pre".equalsIgnoreCase(GlobalVar.mode)){
                results = envEnum.devValue();
            }
        }
        if(TextUtils.isEmpty(results)){
            results = defaultValue;
        }

        return results;
    }

    public static String getAppKey(Context application) {
        // The default is null, so an unrecognised mode returns null.
        return getEnvValue(ApiEnvEnum.APPKEY,null);
    }

    public static boolean isDaily(Context application) {
        // Unlike isDevelop and isRelease, a missing flag defaults to "test" here, so isDaily is
        // true until env_flag is set.
        return SharePreferenceHelper.getInstance(application).getSharedPreferences().getString("env_flag", "test").equalsIgnoreCase("test");
    }

    public static boolean isDevelop(Context application) {
        return SharePreferenceHelper.getInstance(application).getSharedPreferences().getString("env_flag", "").equalsIgnoreCase("pre");
    }

    public static boolean isRelease(Context application) {
        return SharePreferenceHelper.getInstance(application).getSharedPreferences().getString("env_flag", "").equalsIgnoreCase("online");
    }
    public static String getTtid(Context context) {
        String ttidPrefix = context.getResources().getString(R.string.ttid);
        String ttid = "";
        if(!TextUtils.isEmpty(ttidPrefix)){
            ttid = ttidPrefix + "@grabpie_android_"+ SystemUtil.getAppVerName(context);
        }else{
            // Fixed fallback used when the resource prefix is empty.
            ttid = "9000@grabpie_android_1.0.0";
        }
        return ttid;
    }
}
