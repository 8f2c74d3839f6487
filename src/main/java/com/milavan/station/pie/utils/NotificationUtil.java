/*
 * Posts status-bar notifications through one shared instance. notifyCustom uses the platform
 * builder before Jelly Bean, and the compat builder with a custom RemoteViews layout from then on.
 * It adds sound and vibration only when canDefaults allows. Ordinary notifications take ids from a
 * counter starting at 10, while repeat notifications reuse id 1, so each replaces the last.
 * canDefaults reads a do-not-disturb preference and silences notifications from 22:00 until 08:00.
 */
package com.milavan.station.pie.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.milavan.station.pie.R;
import com.milavan.station.pie.utils.storage.SharePreferenceHelper;

import java.util.Calendar;

/**
 * 通知工具类
 */

public class NotificationUtil {
    /**
     * A single instance per process, built from the first non-null context passed to getInstance.
     */
    private static NotificationUtil mInstance;
    private SharePreferenceHelper mSharedPreUtils;
    private NotificationManager mNotificationManager;
    /**
     * Incremented after every non-repeat notification, so each gets a new id and stays next to
     * earlier ones. Starting at 10 keeps it clear of the repeat id 1.
     */
    private int mNotificationId;
    /**
     * Fixed id shared by all repeat notifications.
     */
    private int mNotificationIdRepeat = 1;
    private Context mContext;

    public static final String MESSAGE_AVOID_DISTURB = "message_avoid_disturb";

    private NotificationUtil(Context context) {
        this.mContext = context;
        mSharedPreUtils = SharePreferenceHelper.getInstance(context);
        mNotificationId = 10;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationUtil getInstance(Context context) {
        // A null context returns the existing instance, or null if none has been created yet.
        if(mInstance == null && context != null){
            synchronized (NotificationUtil.class){
                mInstance = new NotificationUtil(context);
            }
        }
        return mInstance;
    }

    public void notify(String title, String subtitle, PendingIntent contentIntent) {
        // Uses the launcher icon and a fresh id.
        notifyCustom(title, subtitle, contentIntent,R.drawable.ic_launcher, false);
    }

    public void notifyRepeat(String title, String subtitle, PendingIntent contentIntent) {
        notifyCustom(title, subtitle, contentIntent,R.drawable.ic_launcher, true);
    }

    /**
     * Unlike notifyCustom, this always asks for sound and vibration and ignores quiet hours.
     */
    public void notify(String title, String subtitle, PendingIntent contentIntent, int smallIcon) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(smallIcon)
                .setTicker(subtitle)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setAutoCancel(true)
                 .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);

        mBuilder.setContentIntent(contentIntent);
        // The first call posts id 10, the next call id 11.
        mNotificationManager.notify(mNotificationId++, mBuilder.build());
    }

    @SuppressLint("NewApi")
    public void notifyCustom(String title, String subtitle, PendingIntent contentIntent, int smallIcon, boolean isRepeat) {
        RemoteViews contentView;
        Notification notification;
        long when = System.currentTimeMillis();
        // Before JELLY_BEAN the platform builder is used without the custom layout. From then on, the
        // compat builder is used plus a custom RemoteViews.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(mContext)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(subtitle)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(smallIcon)
                    .setWhen(when);

            if(canDefaults()){
                builder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
            }

            // build() exists only from JELLY_BEAN; getNotification() is the same call before it.
            notification = builder.getNotification();

        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setWhen(when)
                    .setSmallIcon(smallIcon)
                    .setTicker(subtitle)
                    .setContentTitle(title)
                    .setContentText(subtitle)
                    .setAutoCancel(true)
                    ;
            if(canDefaults()){
                mBuilder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
            }
            notification = mBuilder.build();

            // The custom layout shows the icon, title and subtitle in its own views and replaces
            // the default content view.
            contentView = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.gp_custom_notification_layout);

            contentView.setImageViewResource(R.id.gp_libs_image, smallIcon);
            contentView.setTextViewText(R.id.gp_libs_title, title);
            contentView.setTextViewText(R.id.gp_libs_text, subtitle);

            notification.contentView = contentView;
        }

        // Set on the built notification in both branches.
        notification.contentIntent = contentIntent;
        if (isRepeat) {
            mNotificationManager.notify(mNotificationIdRepeat, notification);/*后续的通知会取代之前的重复通知*/
        } else {
            mNotificationManager.notify(mNotificationId++, notification);
        }

    }

    private boolean canDefaults() {
        // Quiet hours are on by default when the preference has never been set.
        boolean isAvoid = mSharedPreUtils.getSharedPreferences().getBoolean(MESSAGE_AVOID_DISTURB, true);
        if (isAvoid){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // Uses the device's default time zone. For example, 21:59 gives hour 21 and allows
            // defaults, 22:30 and 07:59 block them, and 08:00 allows them again.
            return hourOfDay >= 22 || hourOfDay < 8 ? false : true;
        }

        return true;
    }
}
