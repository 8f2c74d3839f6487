/*
 * Declares before/after hooks around layout, each given the changed flag and the l, t, r, b edges.
 */
package com.milavan.station.pie.view.feature.callback;

/**
 * Layout callback
 *
 */
public interface LayoutCallback {

    void beforeOnLayout(boolean changed, int l, int t, int r, int b);

    void afterOnLayout(boolean changed, int l, int t, int r, int b);
}
