/*
 * Tracks how far a pull-down header has been dragged, where it was one move earlier, and the
 * refresh line derived from the header height. A caller feeds positions through setCurrentPos and
 * then asks the boolean queries. Each query compares the truncated current position with mLastPos,
 * so it reflects only the step between the two most recent setCurrentPos calls. setHeaderHeight
 * must run before the refresh checks mean anything. Until then mOffsetToRefresh is 0, and
 * isOverOffsetToRefresh is true at any non-negative position.
 */
package com.milavan.station.pie.view.feature.pullrefresh.indicator;

/**
 * 下拉刷新的位置记录
 * Where the header is (pixels pulled down from the start), where it was before the last move,
 * and the line past which a release starts a refresh.
 */
public class RefPtrIndicator {

    private float mCurrentPos = 0;
    private int mLastPos = 0;
    private int mHeaderHeight = 0;
    private int mOffsetToRefresh = 0;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private float mResistance = 1.7f;
    private boolean mIsUnderTouch = false;

    public void onPressDown() {
        mIsUnderTouch = true;
    }

    public void onRelease() {
        mIsUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public void setCurrentPos(float pos) {
        // mLastPos keeps the truncated int. A move from 0.4 to 0.9 leaves both last and current at
        // 0, so hasJustLeftStartPosition stays false.
        mLastPos = getCurrentPosY();
        mCurrentPos = pos;
    }

    public int getCurrentPosY() {
        return (int) mCurrentPos;
    }

    public float getCurrentPos() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        // Example: height 100 with the default ratio 1.2 gives an offset of 120; the cast
        // truncates, so height 101 gives 121.
        mOffsetToRefresh = (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
        // Recomputed here as well, so the height and ratio setters can be called in either order.
        mOffsetToRefresh = (int) (mHeaderHeight * ratio);
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public float getResistance() {
        return mResistance;
    }

    public boolean isInStartPosition() {
        return getCurrentPosY() == 0;
    }

    public boolean hasJustLeftStartPosition() {
        return mLastPos == 0 && getCurrentPosY() > 0;
    }

    public boolean hasJustBackToStartPosition() {
        return mLastPos != 0 && getCurrentPosY() == 0;
    }

    public boolean isOverOffsetToRefresh() {
        return getCurrentPosY() >= mOffsetToRefresh;
    }

    public boolean crossRefreshLineFromTopToBottom() {
        // True only for the one move that crosses the line downward, e.g. last 110 and now 125
        // with offset 120; staying past the line gives false on the next move.
        return mLastPos < mOffsetToRefresh && getCurrentPosY() >= mOffsetToRefresh;
    }

    /**
     * Share of the header pulled into view, 0 when the header has no height yet.
     */
    public float getCurrentPercent() {
        return mHeaderHeight == 0 ? 0 : mCurrentPos / mHeaderHeight;
    }
}
