/*
 * Single-method callback reporting a check-all or uncheck-all change with one boolean.
 */
package com.milavan.station.pie.adapter.listener;

public interface CheckableListCallBack {

    /**
     * 全选或者全非
     * @param isAllChecked
     */
    void onCheckAll(boolean isAllChecked);
}
