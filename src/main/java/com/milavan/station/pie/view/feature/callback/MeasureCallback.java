/*
 * Declares before/after hooks around measuring, each given the width and height measure specs.
 */
package com.milavan.station.pie.view.feature.callback;

/**
 * Measure callback
 *
 */
public interface MeasureCallback {

    void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
