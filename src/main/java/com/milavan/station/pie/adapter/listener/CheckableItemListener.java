package com.milavan.station.pie.adapter.listener;

/**
 * Receives one row's new checked state; position is the row index the caller passes.
 */
public interface CheckableItemListener {

    /**
     * 选中状态
     * @param position
     * @param value
     */
    void onCheckItem(int position, boolean value);
}
