/*
 * Declares before/after hooks for window focus changes and for view focus changes, the latter
 * carrying the direction and the previously focused rectangle.
 */
package com.milavan.station.pie.view.feature.callback;

import android.graphics.Rect;

/**
 * Focus callback
 *
 */
public interface FocusCallback {

    void beforeOnWindowFocusChanged(boolean hasFocus);

    void afterOnWindowFocusChanged(boolean hasFocus);

    void beforeOnFocusChanged(boolean gainFocus, int direction,
                              Rect previouslyFocusedRect);

    void afterOnFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect);
}
