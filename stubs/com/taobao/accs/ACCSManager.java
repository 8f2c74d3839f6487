/*
 * Stand-in for the ACCS push channel SDK: the static entry points the app calls. The channel
 * itself is LocalChannel, which carries frames to and from the local server
 * (localserver.ServerAddress.base(): POST /accs/send, POST /accs/poll).
 */
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {

    /** One frame to send on the channel for a service id. */
    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }

    private static volatile int mode;
    private static volatile ILoginInfo loginInfo;

    /** 1 test, 2 pre, 3 online; the local channel talks to the same server in every mode. */
    public static void setMode(Context context, int envMode) {
        mode = envMode;
    }

    public static void setLoginInfoImpl(Context context, ILoginInfo info) {
        loginInfo = info;
    }

    /**
     * Opens the channel for the app. A later call (a new application instance) closes the
     * previous channel first. Requests sent before this call are kept and sent now.
     */
    public static void bindApp(Context context, String appKey, String ttid, IAppReceiver receiver) {
        LocalChannel.bindApp(context, receiver);
    }

    public static void bindService(Context context, String serviceId) {
        LocalChannel.bindService(serviceId);
    }

    public static void unbindService(Context context, String serviceId) {
        LocalChannel.unbindService(serviceId);
    }

    /** Pushes the server holds for userId reach this device from now on; null leaves no user bound. */
    public static void bindUser(Context context, String userId) {
        LocalChannel.bindUser(userId);
    }

    public static void unbindUser(Context context) {
        LocalChannel.unbindUser();
    }

    /**
     * Sends request.data to the server; the result arrives as onSendData and each reply frame as
     * onData on the service handling request.serviceId. Returns the dataId.
     */
    public static String sendData(Context context, AccsRequest request) {
        return LocalChannel.send(context, request);
    }

    /** Only transport failures (negative codes) count as channel errors. */
    public static boolean isChannelError(Context context, int errorCode) {
        return errorCode < 0;
    }

    private ACCSManager() {
    }
}
