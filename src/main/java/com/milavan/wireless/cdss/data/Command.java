/*
 * Base holder for control commands from the server, with public fields; ReinitCommand adds its
 * topic list.
 */
package com.milavan.wireless.cdss.data;

/**
 * 类 <code>Command</code> 服务端下发的控制指令
 *
 */
public class Command {

    /** 协议，使用服务端返回的 */
    public String protocol;

    /** 版本，使用服务端返回的 */
    public String version;

    /** 指令类型：1 更新数据，2 重新初始化数据 */
    public int commandType;

    @Override
    public String toString() {
        // Prints every field for logs; subclasses list these fields again in their own toString.
        return "Command{" +
                "protocol='" + protocol + '\'' +
                ", version='" + version + '\'' +
                ", commandType=" + commandType +
                '}';
    }
}
