/*
 * Turns an incoming push message into a status-bar notification chosen by its subType, using the
 * notification plumbing of BaseNotifyHandler. getInstance creates a single instance lazily and
 * then reuses it. handle reads subType, url and description from the JSON, logs them and picks the
 * target intent for the subtype. Most subtypes open a web page that wraps the url, CANCEL opens
 * the url itself only for order history links, and NEW selects a tab of the main activity and also
 * broadcasts that tab index.
 */
package com.milavan.station.pie.agoo.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.utils.MilavanStatistics;

public class AgooCrowdSourceHandler extends BaseNotifyHandler {

    public static final String Param_LinkUrl = "url";
    public static AgooCrowdSourceHandler mInstance;

    public static final String TAKE = "TAKE";
    public static final int TAKE_NUM = 1;

    public static final String PICK = "PICK";
    public static final int PICK_NUM = 2;

    public static final String CANCEL = "CANCEL";   //取消订单
    public static final int CANCEL_NUM = 3;

    public static final String CONFIRM = "CONFIRM";
    public static final int CONFIRM_NUM = 4;

    public static final String DISTRIBUTE = "DISTRIBUTE";
    public static final String SENT = "SENT";
    public static final int SENT_NUM = 6;

    public static final String NEWORDERINFO = "NEW";
    public static final int NEWORDER_NUM = 5;

    public static final String PROMOTE = "PROMOTE";

    public static final String AT = "AT";

    public static final String ENTRUST_ACTIVITY_NAME = "com.milavan.cainiaostation.activitys.EntrustOrderActivity";

    /**
     * The first call with a non-null context creates the instance; later calls return it whatever
     * context they pass, and a call with a null context before any creation returns null.
     */
    public static AgooCrowdSourceHandler getInstance(Context context) {

        if (mInstance == null && context != null) {
            mInstance = new AgooCrowdSourceHandler(context);
        }
        return mInstance;
    }

    private AgooCrowdSourceHandler(Context context) {
        super(context);
        // The main activity becomes the parent in the back stack that is built when the app is not
        // in the foreground.
        mNotifyParentClazz = ManWrappedMainActivity.class;

    }

    public void handle(JSONObject jsonObject) {
        // A missing or empty subType ends handling with no log and no notification; url and
        // description default to empty strings.
        if (!TextUtils.isEmpty(jsonObject.getString("subType"))) {
            String subType = jsonObject.getString("subType");

            String linkUrl = "";
            if(jsonObject.containsKey(Param_LinkUrl))
                linkUrl = jsonObject.getString(Param_LinkUrl);

            MilavanStatistics.ctrlClick("Station Agoo CrowSourceHanlder subType=" + subType + " linkUrl=" + (linkUrl));

            String descrption ="";
            if(jsonObject.containsKey("description"))
                descrption =  jsonObject.getString("description");

            if (TAKE.equals(subType)) {
                //TAKE 不显示通知
            }  else if (PICK.equals(subType)) {
                // No notification is shown while EntrustOrderActivity is the top activity.
                showNotification(ENTRUST_ACTIVITY_NAME, zbCreateJumpToH5Intent(linkUrl), descrption);
            } else if (SENT.equals(subType)) {
                showNotification(zbCreateJumpToH5Intent(linkUrl), descrption);
            } else if (CANCEL.equals(subType)) {
                Intent intent = new Intent();
                // Any other link leaves the intent with no data and no package.
                if (linkUrl.contains("order_history_list")) {
                    intent.setData(Uri.parse(linkUrl));
                    intent.setPackage(mContext.getPackageName());
                }

                showNotification(intent, descrption);
            } else if (CONFIRM.equals(subType)) {
                Intent webIntent = zbCreateJumpToH5Intent(linkUrl);
                showNotification(webIntent, descrption);
            } else if (NEWORDERINFO.equals(subType)) {
                Intent intent = new Intent(mContext, ManWrappedMainActivity.class);

                //从链接参数中取出要选中的页签下标
                int index = 0;
                // Takes the query's index parameter, so "...?index=2" selects tab 2. Without a
                // query, or with a missing, empty or non-numeric index, the index stays 0.
                if (!TextUtils.isEmpty(linkUrl) && linkUrl.indexOf("?") >= 0) {
                    String[] strArray = linkUrl.split("\\?");
                    if (strArray != null && strArray.length > 1 && !TextUtils.isEmpty(strArray[1]) && strArray[1].indexOf("=") >= 0) {
                        try {
                            index = Integer.valueOf(Uri.parse(linkUrl).getQueryParameter("index"));
                        } catch (NumberFormatException e) {
                            index = 0;
                        }
                    }
                }

                // The broadcast carries the tab index at once, and the same index rides in the
                // notification intent for when it is tapped; the true argument below merges
                // repeated notices.
                Intent actionIntent = new Intent();
                actionIntent.putExtra("index", index);
                actionIntent.setAction("com.milavan.station.NOTIFICATION_ACTION");
                mContext.sendBroadcast(actionIntent);

                intent.putExtra("index", index);

                showNotification(intent, descrption, true);
            } else if (DISTRIBUTE.equals(subType)) {
                showNotification(zbCreateJumpToH5Intent(linkUrl), descrption);
            } else if (!TextUtils.isEmpty(subType)) {
                showNotification(zbCreateJumpToH5Intent(linkUrl), descrption);
            }
        }
    }

    /**
     * Builds the same web-page intent as the base class's one-argument createJumpToH5Intent.
     */
    private Intent zbCreateJumpToH5Intent(String url) {
        return createJumpToH5Intent(url,0);
    }

}
