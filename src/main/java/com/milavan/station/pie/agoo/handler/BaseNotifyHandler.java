/*
 * Shared notification plumbing for push handlers: a subclass builds an Intent and calls one of the
 * showNotification overloads. The full overload checks the foreground task to decide whether to
 * skip the notification and how to wrap the intent. showNotificationByStatus then builds the
 * PendingIntent and hands it to NotificationUtil. createJumpToH5Intent builds the intent that
 * opens a url in the app's web page.
 */
package com.milavan.station.pie.agoo.handler;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.NotificationUtil;

import java.util.List;

public class BaseNotifyHandler {

    /**
     * Incremented for each PendingIntent so every notification gets its own request code, and
     * FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
     */
    protected int mRequestId = 0;
    protected static final String NOTIFICATION_TITLE = "菜鸟驿站";
    protected ActivityManager mManager;
    protected Context mContext;
    protected Class<?> mNotifyParentClazz;
    protected NotificationUtil mNotificationUtil;

    public BaseNotifyHandler(Context context) {

        mContext = context;
        mManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        mNotificationUtil = NotificationUtil.getInstance(context);
    }

    protected void showNotification(Class<?> parentClazz,
                                    String filterActivityName, Intent intent, String msg,
                                    boolean mergeRepeat) {
        //if 当前正在跳转的页面处于当前页面，不在通知
        boolean isAppRunning = false;
        String currClassName;
        String currPackageName;

        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningTasks(1) returns at most the top task; if none comes back, the app counts as
        // not running.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);

        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            currClassName = runningTaskInfos.get(0).topActivity.getClassName();
            currPackageName = runningTaskInfos.get(0).topActivity.getPackageName();

            // Nothing is shown when the filtered activity is already on top; the overloads that
            // pass an empty name never match a class name here.
            if (filterActivityName.equals(currClassName)) {
                return;
            } else if (currPackageName.equals(mContext.getPackageName())) {

                isAppRunning = true;
            }

        }
        showNotificationByStatus(parentClazz, intent, msg, isAppRunning, mergeRepeat);
    }

    protected void showNotification(String filterActivityName, Intent intent, String msg, boolean mergeRepeat){
        showNotification(mNotifyParentClazz, filterActivityName, intent, msg, mergeRepeat);
    }

    protected void showNotification(String filterActivityName, Intent intent, String msg){
        showNotification(mNotifyParentClazz, filterActivityName, intent, msg, false);
    }

    protected void showNotification( Intent intent, String msg, boolean mergeRepeat){
        showNotification("", intent, msg, mergeRepeat);
    }

    protected void showNotification( Intent intent, String msg){
        showNotification("", intent, msg, false);
    }

    private void showNotificationByStatus(Class<?> parentClazz, Intent intent, String msg, boolean isAppRunning, boolean mergeRepeat) {


        PendingIntent pIntent;

        if (intent == null) {

            intent = new Intent();
        }

        // In the foreground the intent is launched directly; otherwise TaskStackBuilder puts the
        // parent stack declared for parentClazz under it, so Back leads into the app.
        if (isAppRunning) {
            pIntent = PendingIntent.getActivity(mContext,
                    mRequestId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder
                    .create(mContext);

            if (parentClazz != null)
                taskStackBuilder.addParentStack(parentClazz);
            //要跳转的Activity
            taskStackBuilder.addNextIntent(intent);
            pIntent = taskStackBuilder.getPendingIntent(mRequestId++,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // mergeRepeat picks NotificationUtil.notifyRepeat instead of notify;
        // AgooCrowdSourceHandler passes true only for NEW order notices.
        if(mergeRepeat){
            mNotificationUtil.notifyRepeat(NOTIFICATION_TITLE, msg, pIntent);
        }else{
            mNotificationUtil.notify(NOTIFICATION_TITLE, msg, pIntent);
        }
    }

    protected Intent createJumpToH5Intent(String url, int titlebarStyleResId) {
        Bundle bundle = new Bundle();
        bundle.putString("url",
                url);

        Intent intent = new Intent();

        // The data URI is a fixed web-page address limited to this package, so only an activity in
        // this package that handles that URI can receive it; the real target travels in the url
        // extra.
        intent.setData(Uri.parse("http://station.com/webview.html"));
        intent.setPackage(mContext.getPackageName());
        intent.putExtras(bundle);
        MilavanStatistics.ctrlClick("Station Agoo notify linkUrl=" + url);
        return intent;
    }

    protected Intent createJumpToH5Intent(String url){
        return createJumpToH5Intent(url, 0);
    }
}
