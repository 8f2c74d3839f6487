/*
 * Stand-in for the Orange config SDK's update listener.
 */
package com.taobao.orange;

public interface OrangeConfigListenerV1 {
    void onConfigUpdate(String groupName, boolean isFromCache);
}
