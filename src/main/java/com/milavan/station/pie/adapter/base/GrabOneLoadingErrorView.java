/*
 * A clickable row that forwards taps to a retry callback set by its owner. Every constructor ends
 * in init, which registers the row as its own click listener, so it responds to taps however it is
 * built.
 */
package com.milavan.station.pie.adapter.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 列表加载失败的行，点击重试
 * Row shown when a page failed to load. A tap hands the row to the LoadRetry callback.
 */
public class GrabOneLoadingErrorView extends LinearLayout implements View.OnClickListener {

    private LoadRetry loadRetry;

    public GrabOneLoadingErrorView(Context context) {
        super(context);
        init();
    }

    public GrabOneLoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GrabOneLoadingErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setCallBack(LoadRetry loadRetry) {
        this.loadRetry = loadRetry;
    }

    @Override
    public void onClick(View v) {
        if (loadRetry != null) {
            // The row itself is passed, so one callback can serve several rows; with no callback
            // set, a tap does nothing.
            loadRetry.loadRetry(v);
        }
    }

    /**
     * 重新加载回调
     */
    public interface LoadRetry {
        void loadRetry(View v);
    }
}
