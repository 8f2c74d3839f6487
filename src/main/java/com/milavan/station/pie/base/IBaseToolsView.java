package com.milavan.station.pie.base;

/**
 * Feedback operations a screen offers: toasts and a loading mask.
 */
public interface IBaseToolsView {

    /**
     * 显示Toast
     * @param msg
     */
    void showToast(String msg);

    /**
     * 显示Toast
     * @param resContent
     */
    void showToast(int resContent);

    /**
     * 显示等待Loading
     * @param isShow
     */
    void showProgressMask(boolean isShow);

}
