/*
 * Control command carrying the topics to initialise again, on top of Command's fields.
 */
package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 <code>ReinitCommand</code> 重新初始化数据指令
 *
 */
public class ReinitCommand extends Command {

    /**
     * Topics to initialise again. Never null; empty means every known topic.
     */
    public List<String> topics = new ArrayList<String>();

    @Override
    public String toString() {
        // Lists the inherited fields as well as topics because it does not call Command.toString.
        return "ReinitCommand{" +
                "protocol='" + protocol + '\'' +
                ", version='" + version + '\'' +
                ", commandType=" + commandType +
                ", topics=" + topics +
                '}';
    }
}
