/*
 * Declares before/after hooks around touch dispatch and onTouchEvent, each receiving the
 * MotionEvent; all return void, so none can report consuming the event.
 */
package com.milavan.station.pie.view.feature.callback;

import android.view.MotionEvent;

/**
 * Touch event callback
 *
 */
public interface TouchEventCallback {

    void beforeDispatchTouchEvent(MotionEvent event);

    void afterDispatchTouchEvent(MotionEvent event);

    void beforeOnTouchEvent(MotionEvent event);

    void afterOnTouchEvent(MotionEvent event);

}
