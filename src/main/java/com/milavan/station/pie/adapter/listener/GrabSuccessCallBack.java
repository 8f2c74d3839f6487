package com.milavan.station.pie.adapter.listener;

/**
 * Description: 接单成功回调
 */
public interface GrabSuccessCallBack {

    /**
     * 接单成功回调
     */
    void grabOrderSuccessCallBack();
}
