/*
 * Declares a pair of argument-less hooks around a drawable-state change.
 */
package com.milavan.station.pie.view.feature.callback;

/**
 * DrawableState callback
 *
 */
public interface DrawableStateCallback {

    void beforeDrawableState();

    void afterDrawableState();

}
