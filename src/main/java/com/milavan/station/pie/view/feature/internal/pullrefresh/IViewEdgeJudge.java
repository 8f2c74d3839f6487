package com.milavan.station.pie.view.feature.internal.pullrefresh;

import android.view.View;

/**
 * 吸顶 监控首尾还
 */
public interface IViewEdgeJudge {
    /**
     * @return boolean       是否以及到达底部
     */
    boolean hasArrivedBottomEdge();

    /**
     * @return boolean          是否已经达到顶部
     */
    boolean hasArrivedTopEdge();

    /**
     * keep bottom
     */
    void keepBottom();

    /**
     * keep top
     */
    void keepTop();

    /**
     * set foot view
     *
     * @param footView
     */
    void setFooterView(View footView);

    /***
     * set head view
     * @param topView
     */
    void setHeadView(View topView);

}
