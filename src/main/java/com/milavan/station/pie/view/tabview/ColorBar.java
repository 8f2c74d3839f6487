/*
 * Supplies a plain coloured View as the sliding bar: the indicator sizes it to the width from
 * getWidth and the fixed height given here, then draws it at the gravity's position.
 */
package com.milavan.station.pie.view.tabview;

import android.content.Context;
import android.view.View;

/**
 * 纯色下划线
 * A solid bar of the given colour and height, as wide as a tab, drawn at the bottom.
 */
public class ColorBar implements ScrollBar {

    private final View view;
    private final int height;
    /**
     * No setter changes this, so this bar is always placed at the bottom.
     */
    private Gravity gravity = Gravity.BOTTOM;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getHeight(int parentHeight) {
        // The parent height is ignored; the constructor's height is used as is.
        return height;
    }

    @Override
    public int getWidth(int parentWidth) {
        return parentWidth;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
