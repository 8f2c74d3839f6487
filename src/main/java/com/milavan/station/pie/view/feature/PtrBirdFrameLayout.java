/*
 * Pull-to-refresh layout that inflates its own header in every constructor and registers a
 * BirdHeader as a UI handler, so the header's bird image tracks the refresh stages. While the user
 * pulls, the image steps through the ten frames in proportion to the pull. Once a refresh begins,
 * the header view re-posts the handler every 80 ms to cycle through the frames. Completion parks
 * the image on the last frame, and reset returns it to the first.
 */
package com.milavan.station.pie.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.view.feature.pullrefresh.PtrFrameLayout;
import com.milavan.station.pie.view.feature.pullrefresh.PtrUIHandler;
import com.milavan.station.pie.view.feature.pullrefresh.indicator.RefPtrIndicator;

/**
 * 小鸟动画下拉刷新
 * Pull-to-refresh frame with its own header (gp_ptr_classic_default_header): the bird image
 * follows the pull through the refresh_loading frames and flaps through them while refreshing.
 */
public class PtrBirdFrameLayout extends PtrFrameLayout {

    /**
     * Order matters: index 0 is the resting image and the last entry is the one shown on
     * completion.
     */
    private static final int[] BIRD_FRAMES = new int[] {
        R.drawable.refresh_loading_1, R.drawable.refresh_loading_2, R.drawable.refresh_loading_3,
        R.drawable.refresh_loading_4, R.drawable.refresh_loading_5, R.drawable.refresh_loading_6,
        R.drawable.refresh_loading_7, R.drawable.refresh_loading_8, R.drawable.refresh_loading_9,
        R.drawable.refresh_loading_10
    };
    /**
     * Milliseconds between flap frames, so a full ten-frame cycle takes 800 ms.
     */
    private static final int FRAME_DURATION = 80;

    private BirdHeader birdHeader;

    public PtrBirdFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrBirdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrBirdFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated without attaching, so that setHeaderView both adds it and records it as the
        // header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.gp_ptr_classic_default_header, this, false);
        birdHeader = new BirdHeader(header);
        setHeaderView(header);
        addPtrUIHandler(birdHeader);
    }

    /**
     * Header states for the bird image.
     */
    private static class BirdHeader implements PtrUIHandler, Runnable {

        private final View headerView;
        private final ImageView birdView;
        /**
         * -1 means no frame has been set yet, so the first showFrame(0) is not skipped.
         */
        private int frame = -1;
        /**
         * Guards the posted runnable: once this is false, a pending run returns without posting
         * again.
         */
        private boolean flapping = false;

        BirdHeader(View headerView) {
            this.headerView = headerView;
            View bird = headerView.findViewById(R.id.flying_bird);
            // If the layout has no ImageView with this id, every frame change does nothing.
            birdView = bird instanceof ImageView ? (ImageView) bird : null;
            showFrame(0);
        }

        private void showFrame(int index) {
            // Skipping the current index avoids reloading the drawable on every position change.
            if (birdView == null || index == frame) {
                return;
            }
            frame = index;
            birdView.setImageResource(BIRD_FRAMES[index]);
        }

        private void stopFlapping() {
            flapping = false;
            // Removing pending callbacks ends the loop even before the next run checks the flag.
            headerView.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!flapping) {
                return;
            }
            // Wraps from the last frame back to the first, e.g. frame 9 goes to 0.
            showFrame((frame + 1) % BIRD_FRAMES.length);
            headerView.postDelayed(this, FRAME_DURATION);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            // Reset and prepare both stop any running loop and return to the resting frame.
            stopFlapping();
            showFrame(0);
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            stopFlapping();
            showFrame(0);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            // The check keeps a second begin from posting a second loop, which would double the
            // flap speed.
            if (!flapping) {
                flapping = true;
                headerView.postDelayed(this, FRAME_DURATION);
            }
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            stopFlapping();
            showFrame(BIRD_FRAMES.length - 1);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                       RefPtrIndicator ptrIndicator) {
            // Position drives the frame only during the pull; while loading, the flap loop owns
            // it.
            if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
                return;
            }
            // While pulling, the frame follows how far the header is out, up to the last frame.
            int index = (int) (Math.min(1f, ptrIndicator.getCurrentPercent()) * (BIRD_FRAMES.length - 1));
            // E.g. a pull at 50% gives 0.5 × 9 = 4.5, cut to frame 4 (refresh_loading_5); a pull
            // past the line is capped at frame 9, and the max keeps a negative percent at 0.
            showFrame(Math.max(0, index));
        }
    }
}
