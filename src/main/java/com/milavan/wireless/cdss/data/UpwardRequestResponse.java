/*
 * Reply to an upward request, adding the topic and per-row results to Response's fields.
 */
package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 <code>UpwardRequestResponse</code> 上行请求的返回
 *
 */
public class UpwardRequestResponse extends Response {

    /**
     * 上行请求的topic
     */
    public String topic;

    /**
     * 每行数据的结果，never null
     */
    private List<UpwardRequestResponseDataRow> dataRows = new ArrayList<UpwardRequestResponseDataRow>();

    /**
     * Returns the live list rather than a copy, so rows are added through it.
     */
    public List<UpwardRequestResponseDataRow> getDataRows() {
        return dataRows;
    }

    @Override
    public String toString() {
        // Prints the inherited fields explicitly alongside topic and dataRows.
        return "UpwardRequestResponse{" +
                "protocol='" + protocol + '\'' +
                ", version='" + version + '\'' +
                ", responseType=" + responseType +
                ", userId='" + userId + '\'' +
                ", topic='" + topic + '\'' +
                ", dataRows=" + dataRows +
                '}';
    }
}
