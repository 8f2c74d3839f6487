/*
 * Builds the data id that a channel attaches to outgoing data from a list of topics and a request
 * id.
 */
package com.milavan.wireless.cdss.core.channel;

public abstract class AbstractChannel {

    protected String genDataId(String requestId, String... topics) {
        if (null == topics) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        // A single topic is used as is. With several topics, each is followed by SEP1, so topics a
        // and b with request id r give a SEP1 b SEP1 SEP2 r.
        if (1 == topics.length) {
            s.append(topics[0]);
        } else {
            for (String topic : topics) {
                s.append(topic).append(Channel.SEP1);
            }
        }
        // A null request id is replaced by the current time in milliseconds after SEP2.
        if (null == requestId) {
            s.append(Channel.SEP2).append(System.currentTimeMillis());
        } else {
            s.append(Channel.SEP2).append(requestId);
        }
        return s.toString();
    }

}
