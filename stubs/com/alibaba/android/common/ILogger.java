/* Stand-in for the common service SDK: the logger service the update code looks up as "common_logger". */
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String msg);
}
