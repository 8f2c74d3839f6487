/*
 * Pairs a topic name with the sequence the server reports for it; each entry is built by
 * SequenceResponse.parse, and toString serves logging.
 */
package com.milavan.wireless.cdss.data;

/**
 * 类 <code>SyncTopic</code> 其中包含返回的topic对应的sequence
 *
 */
public class SyncTopic {

    /**
     * 通知类型
     */
    public String topic;

    /**
     * 该topic当前的序列
     */
    public String sequence;

    @Override
    public String toString() {
        return "SyncTopic{" +
                "topic='" + topic + '\'' +
                ", sequence='" + sequence + '\'' +
                '}';
    }
}
