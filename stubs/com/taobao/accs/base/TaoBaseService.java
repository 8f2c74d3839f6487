/*
 * Stand-in for the ACCS push channel SDK: base class of the app's channel services. The channel
 * stand-in (ACCSManager) creates the service named for a service id, attaches it to the
 * application context and calls these callbacks on its own worker threads.
 */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaoBaseService extends Service {

    /** Facts about how a frame travelled; the local channel has only its name. */
    public static class ExtraInfo {
        @Override
        public String toString() {
            return "ExtraInfo{channel=local}";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A frame for serviceId arrived (a reply to a send, or a push). */
    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    /** Result of ACCSManager.sendData for dataId; 200 means the server took it. */
    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);
}
