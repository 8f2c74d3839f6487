/*
 * Declares one hook that receives a MotionEvent and returns a boolean, named after
 * onInterceptTouchEvent.
 */
package com.milavan.station.pie.view.feature.callback;

import android.view.MotionEvent;

/**
 * Intercept touch event callback
 *
 */
public interface InterceptTouchEventCallback {

    boolean onInterceptTouchEvent(MotionEvent event);

}
