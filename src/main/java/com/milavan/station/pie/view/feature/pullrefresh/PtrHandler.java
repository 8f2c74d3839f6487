/*
 * Callbacks a pull-to-refresh frame uses to ask whether a refresh may start, and then to start it.
 */
package com.milavan.station.pie.view.feature.pullrefresh;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
    void onRefreshBegin(final PtrFrameLayout frame);
}
