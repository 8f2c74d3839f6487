/*
 * Hosts the task hall: two tabs in a ViewPager driven by IndicatorViewPager, the first showing
 * UndoneFragment and the second PendingFragment. onCreateViewLazy builds the tab titles, styles
 * the indicator, picks the starting tab from the arguments and registers a broadcast receiver on
 * the activity. onDestroyViewLazy unregisters that receiver, so the two calls must stay paired. A
 * broadcast with NOTIFICATION_ACTION moves the pager to the tab given by its index extra, and
 * index is shared by that receiver and the argument read.
 */
package com.milavan.station.pie.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.base.LazyFragment;
import com.milavan.station.pie.view.tabview.ColorBar;
import com.milavan.station.pie.view.tabview.Indicator;
import com.milavan.station.pie.view.tabview.IndicatorViewPager;
import com.milavan.station.pie.view.tabview.OnTransitionTextListener;

/**
 * 任务大厅
 */
public class TaskhallFragment extends LazyFragment {

    /**
     * Action the receiver listens for; senders put the wanted tab position under INTENT_INT_INDEX.
     */
    public static final String NOTIFICATION_ACTION = "com.milavan.station.NOTIFICATION_ACTION";
    public static final String INTENT_INT_INDEX = "index";
    public static final String INTENT_STRING_TABNAME = "intent_String_tabname";

    private int index;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Tab titles. Their count sets the page count and the offscreen limit, and their positions are
     * the ones the adapter serves.
     */
    private String[] tabNameStrList = null;

    private NotificationChangeTab notificationChangeTab;
    private IntentFilter intentFilter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // Position 0 is the undone title and position 1 the pending title, matching the fragments
        // chosen in getFragmentForPage.
        tabNameStrList = new String[] {
            getResources().getString(R.string.gp_station_mw_undone_tab_txt),
            getResources().getString(R.string.gp_station_mw_pending_tab_txt)
        };

        setContentView(R.layout.gp_mw_undone_layout);
        Resources res = getResources();
        // Without arguments (home opened without extras) the first tab is shown. The starting tab comes from INTENT_INT_INDEX.
        index = getArguments() == null ? 0 : getArguments().getInt(INTENT_INT_INDEX);
        ViewPager viewPager = (ViewPager) findViewById(R.id.gp_mw_fragment_tabmain_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.gp_mw_fragment_tabmain_indicator);
        ColorBar scrollBar = new ColorBar(getApplicationContext(),
                getResources().getColor(R.color.gp_common_select_text_color), 6);
        indicator.setScrollBar(scrollBar);
        // 在这里修改选中与未选中的字体属性
        float unSelectSize = 16;
        // Both sizes are 16, so switching tabs changes only the text color.
        float selectSize = 16;
        int selectColor = res.getColor(R.color.gp_common_select_text_color);
        int unSelectColor = res.getColor(R.color.gp_common_business_text_color);
        // 在这里修改选中与未选中的字体颜色、字体大小
        indicator.setOnTransitionListener(
                new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        // 保留所有tab页面，避免切换时重新加载
        viewPager.setOffscreenPageLimit(tabNameStrList.length);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(getApplicationContext());
        // The pages are this fragment's children, so they follow its view when it is recreated.
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Applied only after the adapter is set, since the pager has no pages before that.
        indicatorViewPager.setCurrentItem(index, true);

        initNotification();
    }

    private void initNotification() {
        notificationChangeTab = new NotificationChangeTab();
        intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFICATION_ACTION);
        // Registered on the activity, so it outlives this view unless unregistered; each view
        // creation registers a new instance.
        getActivity().registerReceiver(notificationChangeTab, intentFilter);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The null check and the reset below keep a second destroy from unregistering twice, which
        // Android rejects with an exception.
        if (notificationChangeTab != null) {
            getActivity().unregisterReceiver(notificationChangeTab);
            notificationChangeTab = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Supplies a text tab and a freshly created child fragment for each title position.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNameStrList.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Reuses the offered tab view when there is one; the layout's root must be a
                // TextView for the cast below.
                convertView = inflate.inflate(R.layout.gp_tab_top_text_layout, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabNameStrList[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Any position other than 0 gets a PendingFragment. Each page receives its title and
            // position in its arguments.
            Fragment contentFragment = null;
            if (position == 0) {
                contentFragment = new UndoneFragment();
            } else {
                contentFragment = new PendingFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("TABNAME_KEY", tabNameStrList[position]);
            bundle.putInt("POSITION_KEY", position);
            contentFragment.setArguments(bundle);
            return contentFragment;
        }
    }

    /**
     * 接收通知，切换到指定的tab
     */
    class NotificationChangeTab extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra selects tab 0, and the value is also kept in index.
            index = intent.getIntExtra(INTENT_INT_INDEX, 0);
            indicatorViewPager.setCurrentItem(index, true);
        }
    }
}
