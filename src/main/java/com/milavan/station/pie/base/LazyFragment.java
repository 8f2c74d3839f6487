/*
 * Defers building a fragment's content until it is first visible, and maps fragment lifecycle and
 * pager-visibility events onto *Lazy hooks for subclasses. Subclasses override onCreateViewLazy
 * and call setContentView there. isInit and isStart keep each hook from running before the content
 * exists or twice in a row. onDestroyView resets both flags, so a view created again is built
 * again on its first visibility.
 */
package com.milavan.station.pie.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载Fragment
 * The fragment's own view is an empty FrameLayout. The real content is built in
 * onCreateViewLazy the first time the fragment is visible to the user: at once for a fragment
 * that is not hidden by a pager, otherwise when the pager marks its page visible. The *Lazy
 * callbacks run only once the content exists.
 */
public class LazyFragment extends Fragment {

    /**
     * inflater and savedInstanceState are kept from onCreateView because onCreateViewLazy and
     * setContentView may run later, from setUserVisibleHint.
     */
    private LayoutInflater inflater;
    private FrameLayout rootView;
    private View contentView;
    private Bundle savedInstanceState;
    private Context appContext;

    /**
     * Content built by onCreateViewLazy and not yet destroyed.
     */
    private boolean isInit = false;
    /**
     * The page is visible and started, so onFragmentStartLazy was the last of start/stop.
     */
    private boolean isStart = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A fragment outside a pager keeps the default visible hint, so its content is built now.
        if (getUserVisibleHint()) {
            // rootView and inflater are set above, so setContentView works from inside
            // onCreateViewLazy.
            initLazy();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            // The view does not exist yet; onCreateView reads the hint.
            return;
        }
        // Example: a second pager page gets hint false, so onCreateView leaves its frame empty.
        // When the page is swiped to, this builds the content, calls onResumeLazy if the fragment
        // is resumed, and then onFragmentStartLazy below. On this path, resume comes before start.
        if (isVisibleToUser && !isInit) {
            initLazy();
            if (isResumed()) {
                onResumeLazy();
            }
        }
        if (isInit) {
            if (isVisibleToUser && !isStart) {
                isStart = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser && isStart) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy(savedInstanceState);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page the pager hides is not started here; it is started when its hint turns true.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a visible page is stopped here; a page hidden by the pager already got
        // onFragmentStopLazy from setUserVisibleHint(false).
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Reset after onDestroyViewLazy, so a view built again from the back stack goes through
        // onCreateViewLazy again.
        isInit = false;
        isStart = false;
        contentView = null;
        rootView = null;
        inflater = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Inflates the layout into the fragment's root, replacing any earlier content.
     */
    public void setContentView(int layoutResID) {
        // Before onCreateView or after onDestroyView there is no root, and the call is dropped.
        if (rootView == null) {
            return;
        }
        rootView.removeAllViews();
        // Inflated without attaching, so the layout takes its params from the frame, then added as
        // the frame's only child.
        contentView = inflater.inflate(layoutResID, rootView, false);
        rootView.addView(contentView);
    }

    public View findViewById(int id) {
        // Returns null until setContentView has run.
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    public Context getApplicationContext() {
        // Null before onAttach.
        return appContext;
    }
}
