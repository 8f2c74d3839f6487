/*
 * Lays out one equally weighted child per adapter item and draws the ScrollBar's view over or
 * under them on each draw pass. Selection arrives two ways. A tab tap calls setCurrentItem and
 * then notifies the listener, while a pager scroll calls onPageScrolled, which only moves
 * scrollPosition and scrollOffset. Both routes end in updateTabs, which restyles tabs through the
 * transition listener, and in invalidate, which makes dispatchDraw place the bar between the
 * current tab and the next.
 */
package com.milavan.station.pie.view.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 等分宽度的tab指示器
 * A horizontal row of tabs of equal width with the scroll bar drawn over or under them.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;

    private int currentItem = 0;
    /**
     * Page and fraction the pager reports while it scrolls; the bar is drawn from these.
     */
    private int scrollPosition = 0;
    private float scrollOffset = 0;

    public FixedIndicatorView(Context context) {
        super(context);
        init();
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Clears the will-not-draw flag that ViewGroups carry by default.
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // Old tabs go first, so a second call replaces the row rather than appending to it; a null
        // adapter leaves the row empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No view is recycled here: convertView is always null.
            View tab = adapter.getView(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentItem changes currentItem, so the listener gets both
                    // the old and the new position.
                    int pre = currentItem;
                    setCurrentItem(position, true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among all tabs.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(tab, params);
        }
        // Keeps the old selection across adapters when it still exists; e.g. item 4 with a new
        // count of 3 falls back to 0.
        if (currentItem >= count) {
            currentItem = 0;
        }
        setCurrentItem(currentItem, false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        // Applies the new listener at once, so the tabs get their styles before any scroll
        // happens.
        updateTabs(currentItem, 0);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Out-of-range items are ignored and leave the state as it was; this includes every item
        // before an adapter has added tabs.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        currentItem = item;
        scrollPosition = item;
        // Resetting the offset snaps the bar fully under the chosen tab.
        scrollOffset = 0;
        updateTabs(item, 0);
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // currentItem is not changed here, so the selected flag stays on the old tab until
        // setCurrentItem runs.
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        updateTabs(position, positionOffset);
        invalidate();
    }

    /**
     * Tab position gets 1 - offset, the next one offset, all others 0.
     */
    private void updateTabs(int position, float offset) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View tab = getChildAt(i);
            // Example: position 1 with offset 0.3 gives tab 1 0.7, tab 2 0.3 and every other tab
            // 0.
            float percent = 0;
            if (i == position) {
                percent = 1 - offset;
            } else if (i == position + 1) {
                percent = offset;
            }
            // The selected state follows currentItem rather than the scroll, so it switches in one
            // step while the percentages change gradually.
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, percent);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        ScrollBar.Gravity gravity = scrollBar == null ? null : scrollBar.getGravity();
        // Only CENTENT_BACKGROUND draws the bar before the children, so the tabs cover it; every
        // other gravity, and no bar at all, draws after them.
        boolean behind = gravity == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (behind) {
            drawSlideBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (!behind) {
            drawSlideBar(canvas);
        }
    }

    private void drawSlideBar(Canvas canvas) {
        // scrollPosition can point past the tabs after an adapter swap, and no bar is drawn in
        // that case.
        if (scrollBar == null || getChildCount() == 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float tabWidth = tab.getWidth();
        // Interpolates toward the next tab. For example, lefts 0 and 200, widths 200 and 200 and
        // offset 0.25 give left 50 and width 200. The last tab has no neighbour, so it keeps its
        // own bounds.
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            tabWidth += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        // The ScrollBar sizes the bar from the interpolated width, truncated to an int. A zero or
        // negative size draws nothing.
        int barWidth = scrollBar.getWidth((int) tabWidth);
        int barHeight = scrollBar.getHeight(getHeight());
        if (barWidth <= 0 || barHeight <= 0) {
            return;
        }
        View slideView = scrollBar.getSlideView();
        // The slide view is never added to this layout, so it is measured and laid out by hand
        // before every draw.
        slideView.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        slideView.layout(0, 0, barWidth, barHeight);

        float top;
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            case CENTENT:
            case CENTENT_BACKGROUND:
                top = (getHeight() - barHeight) / 2f;
                break;
            default:
                // BOTTOM and any gravity not listed above put the bar on the lower edge.
                top = getHeight() - barHeight;
                break;
        }
        int saveCount = canvas.save();
        // Centres the bar on the interpolated tab; e.g. left 50, tab width 200 and bar width 80
        // give x 110.
        canvas.translate(left + (tabWidth - barWidth) / 2f, top);
        slideView.draw(canvas);
        // Restoring the saved state keeps the translation from affecting later drawing on this
        // canvas.
        canvas.restoreToCount(saveCount);
    }
}
