/*
 * Declares before/after hooks for computeScroll and for scroll changes, the latter given the new
 * and old scroll offsets.
 */
package com.milavan.station.pie.view.feature.callback;

/**
 * Compute scroll callback
 *
 */
public interface ScrollCallback {

    void beforeComputeScroll();

    void afterComputeScroll();

    void beforeOnScrollChanged(int l, int t, int oldl, int oldt);

    void afterOnScrollChanged(int l, int t, int oldl, int oldt);

}
