/*
 * Contract for a tab scroll indicator: its view, its placement, its size worked out from the
 * parent's size, and how it follows page scroll offsets.
 */
package com.milavan.station.pie.view.tabview;

import android.view.View;

public interface ScrollBar {

    enum Gravity {
        TOP,TOP_FLOAT,BOTTOM,
        BOTTOM_FLOAT,CENTENT,CENTENT_BACKGROUND
    }

    View getSlideView();

    Gravity getGravity();

    int getHeight(int parentHeight);

    int getWidth(int parentWidth);

    void onPageScrolled(int position, float offset, int offsetPixels);
}
