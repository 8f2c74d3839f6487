package com.milavan.station.pie.view.feature.callback;

/**
 * Image save callback
 *
 */
public interface ImageSaveCallback {
    /**
     * Called when a view has been clicked and held.
     */
    public void beforePerformLongClick();
    /**
     * Implementers must use this exact name, including the lowercase p.
     */
    public void afterperformLongClick();
}
