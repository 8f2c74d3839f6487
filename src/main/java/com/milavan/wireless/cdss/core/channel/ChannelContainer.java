/*
 * Holds process-wide channel state: the channel used for sending, which starts as an AccsChannel
 * and can be replaced, and a map of response listeners keyed by topic. A topic with no registered
 * listener gets one shared UpwardRequestChannelResponseListener, so a lookup never returns null.
 */
package com.milavan.wireless.cdss.core.channel;

import android.text.TextUtils;

import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.listener.UpwardRequestChannelResponseListener;

import java.util.Hashtable;
import java.util.Map;

public class ChannelContainer {

    private static Channel channel;

    static {
        channel = new AccsChannel();
    }

    public static synchronized void setChannel(Channel channel) {
        // A null argument is ignored, so the current channel can never be cleared.
        if (null != channel) {
            ChannelContainer.channel = channel;
        }
    }

    public static synchronized Channel getChannel() {
        return channel;
    }

    /**
     * Hashtable synchronizes each call on its own and rejects null keys and values; the guard in
     * the add method keeps nulls out.
     */
    private static final Map<String, ChannelResponseListener> mChannelResponseListeners
            = new Hashtable<String, ChannelResponseListener>();

    private static final ChannelResponseListener DEFAULT_CHANNEL_RESPONSE_LISTENER =
            new UpwardRequestChannelResponseListener();

    public static void addChannelResponseListener(String topic,
                                                  ChannelResponseListener channelResponseListener) {
        // Null or empty topics and null listeners are ignored. Adding a second listener for the
        // same topic replaces the first one.
        if (!TextUtils.isEmpty(topic) && channelResponseListener != null) {
            mChannelResponseListeners.put(topic, channelResponseListener);
        }
    }

    public static void removeChannelResponseListener(String topic) {
        if (!TextUtils.isEmpty(topic) && mChannelResponseListeners.containsKey(topic)) {
            mChannelResponseListeners.remove(topic);
        }
    }

    public static ChannelResponseListener getChannelResponseListener(String topic) {
        // A null or empty topic, or one with no entry, falls back to the default listener.
        if (!TextUtils.isEmpty(topic) && mChannelResponseListeners.containsKey(topic)) {
            return mChannelResponseListeners.get(topic);
        }
        return DEFAULT_CHANNEL_RESPONSE_LISTENER;
    }

}
