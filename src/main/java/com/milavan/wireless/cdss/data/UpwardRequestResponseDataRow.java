/*
 * Holds the result for one sent row: its local id and uuid, whether it succeeded, and an error
 * code and message. toString prints all five fields for logging.
 */
package com.milavan.wireless.cdss.data;

/**
 * 类 <code>UpwardRequestResponseDataRow</code> 上行请求返回的一行结果
 *
 */
public class UpwardRequestResponseDataRow {

    /**
     * 该行数据的本地标识
     */
    public long localId;

    /**
     * 该行数据的uuid
     */
    public String uuid;

    /**
     * 是否发送成功标示
     */
    public boolean isSuccess;


    /**
     * 错误码
     */
    public int errorCode;

    /**
     * 错误消息
     */
    public String errorMsg;

    @Override
    public String toString() {
        return "UpwardRequestResponseDataRow{" +
                "localId=" + localId +
                ", uuid='" + uuid + '\'' +
                ", isSuccess=" + isSuccess +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

}
