/*
 * Pull-to-refresh container that finds its header and content, lays out the header just above the
 * content, and shifts both by the pull offset held in a RefPtrIndicator. dispatchTouchEvent turns
 * finger moves into movePos calls. Those update the indicator and, through updatePos, move the
 * views, advance the status from INIT to PREPARE to LOADING, and notify every PtrUIHandler. On
 * release, onRelease either starts a refresh or lets ScrollChecker animate the offset back.
 * refreshComplete changes LOADING to COMPLETE and scrolls home, and reaching the start position
 * resets the status to INIT.
 */
package com.milavan.station.pie.view.feature.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.milavan.station.pie.R;
import com.milavan.station.pie.view.feature.pullrefresh.indicator.RefPtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器
 * Holds a header and one content view. Pulling the content down while the PtrHandler allows it
 * moves both; releasing past the refresh line starts a refresh (PtrHandler.onRefreshBegin) and
 * keeps the header shown until refreshComplete(). Every stage is reported to the PtrUIHandlers.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * INIT at rest, PREPARE once pulled from rest, LOADING while refreshing, COMPLETE after
     * refreshComplete until the header is back at rest.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    /**
     * Milliseconds between ScrollChecker steps.
     */
    private static final int FRAME_DELAY = 16;

    private byte mStatus = PTR_STATUS_INIT;

    private View mHeaderView;
    private View mContent;
    /**
     * Ids from the ptr_header and ptr_content attributes; 0 means none was given.
     */
    private int mHeaderId = 0;
    private int mContainerId = 0;

    /**
     * Duration of a slide after release, both back to rest and up to the kept header line.
     */
    private int mDurationToClose = 200;
    /**
     * Duration of the close after a completed refresh, or after a release that starts a refresh
     * without keeping the header.
     */
    private int mDurationToCloseHeader = 1000;
    /**
     * When true, the header stays fully out while loading instead of sliding away.
     */
    private boolean mKeepHeaderWhenRefresh = true;
    /**
     * When true, a refresh starts as soon as the pull crosses the refresh line, while the finger
     * is still down.
     */
    private boolean mPullToRefresh = false;

    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
    private final RefPtrIndicator mPtrIndicator = new RefPtrIndicator();
    private final ScrollChecker mScrollChecker;

    private float mLastMoveY;
    /**
     * True once the content has been sent a cancel and the gesture belongs to this layout.
     */
    private boolean mHasSendCancelEvent = false;
    /**
     * Template for the synthetic cancel and down events sent to the children.
     */
    private MotionEvent mLastMoveEvent;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PtrFrameLayout, 0, 0);
        if (arr != null) {
            mHeaderId = arr.getResourceId(R.styleable.PtrFrameLayout_ptr_header, mHeaderId);
            mContainerId = arr.getResourceId(R.styleable.PtrFrameLayout_ptr_content, mContainerId);
            mPtrIndicator.setResistance(
                    arr.getFloat(R.styleable.PtrFrameLayout_ptr_resistance, mPtrIndicator.getResistance()));
            mPtrIndicator.setRatioOfHeaderHeightToRefresh(
                    arr.getFloat(R.styleable.PtrFrameLayout_ptr_ratio_of_header_height_to_refresh, 1.2f));
            mDurationToClose = arr.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close, mDurationToClose);
            mDurationToCloseHeader = arr.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close_header,
                    mDurationToCloseHeader);
            mPullToRefresh = arr.getBoolean(R.styleable.PtrFrameLayout_ptr_pull_to_fresh, mPullToRefresh);
            mKeepHeaderWhenRefresh = arr.getBoolean(R.styleable.PtrFrameLayout_ptr_keep_header_when_refresh,
                    mKeepHeaderWhenRefresh);
            // Recycled so the pooled TypedArray can be reused.
            arr.recycle();
        }
        mScrollChecker = new ScrollChecker();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Explicit ids take precedence over child order.
        if (mHeaderId != 0 && mHeaderView == null) {
            mHeaderView = findViewById(mHeaderId);
        }
        if (mContainerId != 0 && mContent == null) {
            mContent = findViewById(mContainerId);
        }
        int childCount = getChildCount();
        // With neither view named, the first child is the header and the second the content.
        if (mHeaderView == null && mContent == null && childCount >= 2) {
            mHeaderView = getChildAt(0);
            mContent = getChildAt(1);
        } else if (mContent == null) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mContent = child;
                    break;
                }
            }
        }
    }

    /**
     * Adds the header view, replacing any earlier one.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        // A header without params gets full width and wrapped height, so the MarginLayoutParams
        // casts in measure and layout hold.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        // A handler added twice is notified only once.
        if (ptrUIHandler != null && !mPtrUIHandlers.contains(ptrUIHandler)) {
            mPtrUIHandlers.add(ptrUIHandler);
        }
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /**
     * Ends a refresh: the header reports completion and slides back. Ignored when no refresh is
     * running, so it may be called after every reply.
     */
    public final void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        // Handlers are iterated over a copy, so a callback that adds a handler does not disturb
        // the loop; every notifying loop here does the same.
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        if (mPtrIndicator.isUnderTouch()) {
            // The header goes back when the finger is lifted.
            return;
        }
        // If the header is already home, the reset runs now; otherwise it runs from updatePos when
        // the slide reaches 0, changing COMPLETE to INIT.
        if (mPtrIndicator.isInStartPosition()) {
            tryToNotifyReset();
        } else {
            mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header height includes its vertical margins, and the indicator uses it for the
            // refresh line and the kept-open position.
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
            // The content exactly fills the padded area less its margins, and negative sizes are
            // clamped to 0.
            mContent.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At offset 0 the header sits entirely above the top: e.g. a 150px header pulled 60px has
        // its top at -90 plus padding and margin.
        int offset = mPtrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset - mPtrIndicator.getHeaderHeight();
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        // A hidden (GONE) content is not laid out, as in any ViewGroup.
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Until both views are known, touches pass through unchanged.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHasSendCancelEvent = false;
                mLastMoveY = e.getY();
                mPtrIndicator.onPressDown();
                // A new gesture stops any running slide, so the finger takes over from wherever
                // the header is.
                mScrollChecker.abort();
                // Children still get the down event, and returning true keeps the rest of the
                // gesture coming here.
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                mLastMoveEvent = e;
                // Movement since the last event, positive when the finger moves down.
                float offsetY = e.getY() - mLastMoveY;
                mLastMoveY = e.getY();
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = !mPtrIndicator.isInStartPosition();
                // A downward pull from rest goes to the content unless the handler allows a
                // refresh; with no handler it never does.
                if (moveDown && !canMoveUp && (mPtrHandler == null
                        || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    return super.dispatchTouchEvent(e);
                }
                if (moveDown || canMoveUp) {
                    // Resistance divides the finger movement, e.g. 30px with a resistance of 2
                    // moves the header 15px.
                    movePos(offsetY / mPtrIndicator.getResistance());
                    if (!mPtrIndicator.isInStartPosition()) {
                        // Once the header is out, the content gets a single cancel so it stops its
                        // own scrolling or clicking.
                        sendCancelEvent();
                    } else if (mHasSendCancelEvent) {
                        // Back at the top: the content gets the gesture again.
                        sendDownEvent();
                    }
                    return true;
                }
                return super.dispatchTouchEvent(e);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.onRelease();
                // A release at rest is handled as an ordinary touch by the children.
                if (!mPtrIndicator.isInStartPosition()) {
                    onRelease();
                    // A content that was cancelled does not see the up event.
                    if (mHasSendCancelEvent) {
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);

            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void sendCancelEvent() {
        // Only one cancel per pull, and none before there is a move event to copy.
        if (mHasSendCancelEvent || mLastMoveEvent == null) {
            return;
        }
        mHasSendCancelEvent = true;
        // The copy keeps the last move's coordinates and is recycled once it has been dispatched.
        MotionEvent cancel = MotionEvent.obtain(mLastMoveEvent);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void sendDownEvent() {
        // Cleared first so that a later pull can cancel again.
        mHasSendCancelEvent = false;
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent down = MotionEvent.obtain(mLastMoveEvent);
        down.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(down);
        down.recycle();
    }

    /**
     * Finger lifted with the header in view.
     */
    private void onRelease() {
        // A refresh starts here only if the pull went past the refresh line; otherwise the status
        // stays PREPARE.
        if (mStatus == PTR_STATUS_PREPARE) {
            tryToPerformRefresh();
        }
        // Loading and keeping the header: rest at header height; loading without keeping it: close
        // fully; in any other state: close.
        if (mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh) {
            mScrollChecker.tryToScrollTo(mPtrIndicator.getHeaderHeight(), mDurationToClose);
        } else if (mStatus == PTR_STATUS_LOADING) {
            mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
        } else {
            mScrollChecker.tryToScrollTo(0, mDurationToClose);
        }
    }

    private void tryToPerformRefresh() {
        // Below the refresh line nothing starts, and the header just closes.
        if (mStatus != PTR_STATUS_PREPARE || !mPtrIndicator.isOverOffsetToRefresh()) {
            return;
        }
        mStatus = PTR_STATUS_LOADING;
        // UI handlers hear about the begin before the PtrHandler starts its work.
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Back at the start after a pull or a finished refresh: the header returns to its first state.
     */
    private boolean tryToNotifyReset() {
        // Reset fires only at rest after a pull or a completed refresh; LOADING is left alone.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mPtrIndicator.isInStartPosition()) {
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
                handler.onUIReset(this);
            }
            mStatus = PTR_STATUS_INIT;
            return true;
        }
        return false;
    }

    private void movePos(float deltaY) {
        // Upward moves at rest do nothing, and other moves are clamped so the offset never goes
        // below 0.
        if (deltaY < 0 && mPtrIndicator.getCurrentPos() <= 0) {
            return;
        }
        float to = mPtrIndicator.getCurrentPos() + deltaY;
        if (to < 0) {
            to = 0;
        }
        mPtrIndicator.setCurrentPos(to);
        // The views move only when the whole-pixel position changes.
        int change = mPtrIndicator.getCurrentPosY() - mPtrIndicator.getLastPosY();
        if (change != 0) {
            updatePos(change);
        }
    }

    private void updatePos(int change) {
        boolean isUnderTouch = mPtrIndicator.isUnderTouch();
        // The first move away from rest while INIT enters PREPARE and tells the handlers to get
        // ready.
        if (mPtrIndicator.hasJustLeftStartPosition() && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        // Reaching rest may reset the status before the handlers get this position change.
        if (mPtrIndicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
        }
        if (mStatus == PTR_STATUS_PREPARE && mPullToRefresh && isUnderTouch
                && mPtrIndicator.crossRefreshLineFromTopToBottom()) {
            // Pull-to-refresh mode starts the refresh without waiting for the release.
            tryToPerformRefresh();
        }
        if (mHeaderView != null) {
            // offsetTopAndBottom moves the views without a new layout; onLayout applies the same
            // offset from the indicator when a layout happens.
            mHeaderView.offsetTopAndBottom(change);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            // Handlers receive the status as it stands after the changes above.
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps posted slide steps from running after the view is detached.
        mScrollChecker.abort();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only MarginLayoutParams are accepted because measure and layout cast to them; other
        // params are converted by the generate methods.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Slides header and content to a position, one frame at a time.
     */
    private class ScrollChecker implements Runnable {

        /**
         * The scroller runs from 0 to the distance, and run applies each frame's difference to the
         * current position.
         */
        private final Scroller mScroller = new Scroller(getContext());
        private int mLastY;
        private int mTo;
        private boolean mIsRunning = false;

        @Override
        public void run() {
            // While the scroller runs, each step moves by its change since the last frame and then
            // posts the next step.
            boolean finished = !mScroller.computeScrollOffset() || mScroller.isFinished();
            if (!finished) {
                int curY = mScroller.getCurrY();
                int deltaY = curY - mLastY;
                mLastY = curY;
                movePos(deltaY);
                postDelayed(this, FRAME_DELAY);
            } else {
                mIsRunning = false;
                // When the scroller finishes, any leftover gap is closed in one step so the header
                // lands exactly on the target.
                float remain = mTo - mPtrIndicator.getCurrentPos();
                if (remain != 0) {
                    movePos(remain);
                }
            }
        }

        void abort() {
            // Stops the pending steps and the scroller; calls while idle do nothing.
            if (mIsRunning) {
                removeCallbacks(this);
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mIsRunning = false;
            }
        }

        void tryToScrollTo(int to, int duration) {
            if (mPtrIndicator.getCurrentPosY() == to) {
                return;
            }
            abort();
            mTo = to;
            mLastY = 0;
            // The scroll distance is relative, e.g. going from 120 to 0 scrolls -120, and run
            // turns each step into a movePos delta.
            mScroller.startScroll(0, 0, 0, to - mPtrIndicator.getCurrentPosY(), duration);
            mIsRunning = true;
            postDelayed(this, FRAME_DELAY);
        }
    }
}
