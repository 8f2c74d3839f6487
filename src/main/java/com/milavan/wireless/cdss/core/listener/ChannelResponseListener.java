/*
 * Callback pair for one channel request: success carries the response, and failure adds an error
 * code.
 */
package com.milavan.wireless.cdss.core.listener;

/**
 * Result of sending one request of a single topic over the channel.
 */
public interface ChannelResponseListener {

    void onSuccess(String topic, String requestId, String response);

    void onFail(String topic, String errorCode, String requestId, String response);

}
