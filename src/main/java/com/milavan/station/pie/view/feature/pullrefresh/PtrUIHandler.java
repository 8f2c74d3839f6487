/*
 * Callbacks a pull-to-refresh frame sends to its UI parts through a refresh cycle: reset, prepare,
 * begin and complete, plus each change in pull position with the touch state and a status byte.
 */
package com.milavan.station.pie.view.feature.pullrefresh;

import com.milavan.station.pie.view.feature.pullrefresh.indicator.RefPtrIndicator;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);
    void onUIRefreshPrepare(PtrFrameLayout frame);
    void onUIRefreshBegin(PtrFrameLayout frame);
    void onUIRefreshComplete(PtrFrameLayout frame);
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefPtrIndicator ptrIndicator);
}
