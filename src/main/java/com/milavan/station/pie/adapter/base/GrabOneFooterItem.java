/*
 * A LinearLayout with no added behavior; the one-argument constructor delegates to the
 * two-argument one with null attributes.
 */
package com.milavan.station.pie.adapter.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GrabOneFooterItem extends LinearLayout {
    public GrabOneFooterItem(Context context) {
        this(context, null);
    }

    public GrabOneFooterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
