/*
 * Plain holder passed to DataUpdateListener.onUpdate with one topic's update. childList is reached
 * only through its getter and is never reassigned.
 */
package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 <code>UpdateInfoDO</code> 一个topic的更新数据
 *
 */
public class UpdateInfoDO {

    /**
     * 数据对应的topic
     */
    public String topic;

    /**
     * 该topic更新后的序号
     */
    public String sequence;

    /**
     * 该topic的完整数据(json)，包含childList
     */
    public String data;

    /**
     * 变更的数据行，never null
     */
    private List<DataRowDO> childList = new ArrayList<DataRowDO>();

    /**
     * Returns the live list, not a copy, so callers add rows to it directly.
     */
    public List<DataRowDO> getChildList() {
        return childList;
    }

    @Override
    public String toString() {
        // data is left out, so logged strings do not carry the full JSON.
        return "UpdateInfoDO{" +
                "topic='" + topic + '\'' +
                ", sequence='" + sequence + '\'' +
                ", childList=" + childList +
                '}';
    }
}
