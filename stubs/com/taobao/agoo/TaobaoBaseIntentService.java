/*
 * Stand-in for the Agoo push SDK: base class of the app's push receiver service. Each start
 * command carries one push (extras "body" and "task_id", set by the Agoo stand-in's dispatcher,
 * AgooPushDispatcher) and is handed to onMessage on the main thread.
 */
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaobaoBaseIntentService extends Service {

    public TaobaoBaseIntentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        return START_NOT_STICKY;
    }

    /** One push message: extra "body" (the message JSON) and optional "task_id". */
    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);
}
