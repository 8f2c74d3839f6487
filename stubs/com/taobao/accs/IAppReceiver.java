/*
 * Stand-in for the ACCS push channel SDK: the app-level receiver of channel events. The app names
 * here which service class handles each service id.
 */
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {

    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    /** Data for a service id that no service class handles. */
    void onData(String userId, String dataId, byte[] data);

    /** Send result for a service id that no service class handles. */
    void onSendData(String dataId, int errorCode);

    /** Class name of the TaoBaseService handling serviceId; empty or null when none. */
    String getService(String serviceId);

    Map<String, String> getAllServices();
}
