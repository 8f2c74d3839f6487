/*
 * Supplies the usual PtrHandler check and leaves onRefreshBegin to subclasses: a refresh may start
 * only when the content view cannot scroll any further toward its top.
 */
package com.milavan.station.pie.view.feature.pullrefresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * Default check: a refresh may start when the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * @return true when the content cannot scroll further up, or is missing or hidden
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        if (content == null || content.getVisibility() != View.VISIBLE) {
            // Missing or non-visible content never blocks a pull.
            return true;
        }
        return !canChildScrollUp(content);
    }

    private static boolean canChildScrollUp(View view) {
        // A list counts as scrolled when its first visible item is not item 0 or its first child's
        // top sits above the top padding; an empty list counts as at the top.
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            return listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0
                    || listView.getChildAt(0).getTop() < listView.getPaddingTop());
        }
        // Other views ask the framework whether they can scroll upward (negative direction).
        return view.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
