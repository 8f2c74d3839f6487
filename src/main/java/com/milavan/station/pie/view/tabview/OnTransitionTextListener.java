/*
 * Turns a tab's selection share into a text colour blended per ARGB channel and, when sizes were
 * set, into a text size between the two values. The setters return this so they can be chained.
 * getTextView picks the TextView to style; the default only handles tabs that are themselves
 * TextViews, and a subclass can override it for other tab layouts.
 */
package com.milavan.station.pie.view.tabview;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * 根据选中比例设置tab文字的颜色和大小
 * Blends a tab TextView's colour and size between the unselected and selected values.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;
    /**
     * -1 marks the sizes as unset; onTransition resizes only when both are positive.
     */
    private float selectSize = -1;
    private float unSelectSize = -1;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * Sizes in sp. Without this call the text size is left alone.
     */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /**
     * A tab that is not itself a TextView gives null, and onTransition then leaves it untouched.
     */
    protected TextView getTextView(View tabItemView, int position) {
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        return null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (textView == null) {
            return;
        }
        textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        if (selectSize > 0 && unSelectSize > 0) {
            // Example: sizes 16 and 12 at percent 0.5 give 14.
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float percent) {
        // Linear per channel and truncated; e.g. a channel going from 200 to 100 at percent 0.3
        // gives 170.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(a, r, g, b);
    }
}
