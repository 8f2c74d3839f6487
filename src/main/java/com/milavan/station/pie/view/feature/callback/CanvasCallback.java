/*
 * Declares before/after hook pairs for the draw, dispatchDraw and onDraw passes, each given the
 * Canvas being drawn.
 */
package com.milavan.station.pie.view.feature.callback;

import android.graphics.Canvas;

/**
 * Canvas callback
 *
 */
public interface CanvasCallback {

    void beforeDraw(Canvas canvas);

    void afterDraw(Canvas canvas);

    void beforeDispatchDraw(Canvas canvas);

    void afterDispatchDraw(Canvas canvas);

    void beforeOnDraw(Canvas canvas);

    void afterOnDraw(Canvas canvas);

}
