/*
 * Holds one stored outgoing request row: its local auto-increment id, its creation and update
 * times, the owning user, the topic, the row uuid, the JSON data to send, the change method and a
 * send status. toString prints every field, data included, for logging.
 */
package com.milavan.wireless.cdss.data;

/**
 * 类 <code>UpwardRequestDO</code>  需要被发送或者被移除的上行请求记录
 *
 */
public class UpwardRequestDO {

    /**
     * 数据库自增id
     */
    public long id;

    /**
     * 数据创建时间
     */
    public long gmtCreate;

    /**
     * 数据最近一次更新时间
     */
    public long gmtModified;

    /**
     * 操作人
     */
    public String userId;

    /**
     * 该请求的topic
     */
    public String topic;

    /**
     * 唯一标识该行数据的uuid
     */
    public String uuid;

    /**
     * 发送到ds的数据(json格式)
     */
    public String data;

    /**
     * 操作类型
     */
    public int method;

    /**
     * 请求的状态
     */
    public int status;

    @Override
    public String toString() {
        return "UpwardRequestDO{" +
                "id=" + id +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", userId='" + userId + '\'' +
                ", topic='" + topic + '\'' +
                ", uuid='" + uuid + '\'' +
                ", data='" + data + '\'' +
                ", method=" + method +
                ", status=" + status +
                '}';
    }
}
