/*
 * Stand-in for the TBS statistics SDK's control types.
 */
package com.taobao.statistic;

public enum CT {
    Button
}
