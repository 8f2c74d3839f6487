/*
 * Default response listener for upward requests. Both callbacks only log the topic, request id and
 * response, plus the error code on failure, and only when debug mode is on.
 */
package com.milavan.wireless.cdss.core.listener;

import com.milavan.wireless.cdss.utils.LOG;

public class UpwardRequestChannelResponseListener implements ChannelResponseListener {

    @Override
    public void onSuccess(String topic, String requestId, String response) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestChannelResponseListener.onSuccess() enter topic=" + topic
                    + ",requestId=" + requestId + ",response=" + response);
        }
    }

    @Override
    public void onFail(String topic, String errorCode, String requestId, String response) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestChannelResponseListener.onFail() enter topic=" + topic
                    + ",errorCode=" + errorCode + ",requestId="
                    + requestId + ",response=" + response);
        }
    }

}
