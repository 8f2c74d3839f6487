/*
 * Collects filter conditions for querying or updating stored outgoing requests, together with the
 * status to write in an update. The id and gmtCreateBefore fields default to -1 to mark them
 * unused. idList starts empty and is changed through the list that getIdList returns.
 */
package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 类<code>UpwardRequestOption</code>  用于构建针对上行数据数据库查询过滤条件
 *
 */
public class UpwardRequestOption {

    /**
     * Defaults to -1, the same unused marker that gmtCreateBefore uses.
     */
    public long id = -1;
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
     * 操作类型
     */
    public int method;

    /**
     * 请求的状态
     */
    public int status;

    /**
     * 创建时间上限的过滤条件，不用时为 -1
     * */
    public long gmtCreateBefore = -1;

    /**
     * 按id集合过滤的条件
     * */
    private List<Long> idList = new ArrayList<>();

    /**
     * 更新时要写入的状态
     * */
    public int statusUpdate;

    /**
     * Returns the field itself rather than a copy, so callers add ids to it directly.
     */
    public List<Long> getIdList() {
        return idList;
    }

    @Override
    public String toString() {
        return "UpwardRequestOption{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", topic='" + topic + '\'' +
                ", uuid='" + uuid + '\'' +
                ", method=" + method +
                ", status=" + status +
                ", gmtCreateBefore=" + gmtCreateBefore +
                ", idList=" + idList +
                ", statusUpdate=" + statusUpdate +
                '}';
    }
}
