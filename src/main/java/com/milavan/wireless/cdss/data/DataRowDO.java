/*
 * Holds one changed row from a data reply, as filled by DataResponse.parse: its uuid, its JSON
 * payload kept as a raw string, its sequence within the topic and its change method code.
 */
package com.milavan.wireless.cdss.data;

/**
 * 类 <code>DataRowDO</code> 对应数据库的一条记录
 *
 */
public class DataRowDO {

    /**
     * 数据的唯一标识符
     */
    public String uuid;

    /**
     * 数据本身(json)
     */
    public String data;

    /**
     * 同一个topic下的序号，用于判断顺序
     */
    public String sequence;

    /**
     * 变更类型
     */
    public int method;

    @Override
    public String toString() {
        return "DataRowDO{" +
                "uuid='" + uuid + '\'' +
                ", data='" + data + '\'' +
                ", sequence='" + sequence + '\'' +
                ", method=" + method +
                '}';
    }
}
