/*
 * Defines the contract a tab row meets so a pager can drive it. Tabs come from an IndicatorAdapter
 * and scroll progress comes in through onPageScrolled. Taps go out through OnItemSelectedListener,
 * and each tab's selection share goes out through OnTransitionListener.
 */
package com.milavan.station.pie.view.tabview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs with a sliding bar under the selected one. IndicatorViewPager keeps it in step
 * with a ViewPager.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /**
     * Called while the pager scrolls, so the bar and the tab styles follow the finger.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Supplies the tab views.
     */
    abstract class IndicatorAdapter {
        /**
         * FixedIndicatorView reads the count once per setAdapter and asks for each view once, with
         * a null convertView.
         */
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        /**
         * A tab was tapped.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /**
         * @param selectPercent 1 for the selected tab, 0 for the others, in between while scrolling
         */
        void onTransition(View view, int position, float selectPercent);
    }
}
