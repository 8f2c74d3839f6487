/*
 * Base for paged expandable lists. It keeps the loaded groups plus flags for end of data, error,
 * cached data and single page, and turns those flags into one extra status row. getGroupCount and
 * getGroupItemType decide whether a row is data, loading, error, footer or empty, and getGroupView
 * builds it. Drawing the loading row asks the listener for the next page. Subclasses bind data
 * rows in onBindGroupViewHolder and decide in mergeGroupsData, called from bindData, how a new
 * page joins the old ones. In cached mode the status row comes first and data rows shift down by
 * one.
 */
package com.milavan.station.pie.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milavan.station.pie.R;

import java.util.ArrayList;
import java.util.List;

public abstract class GrabOneExpandableListBaseAdapter<T extends Object> extends BaseExpandableListAdapter {

    public static final int LOADING_ID = 0x00000000;
    public static final int ITEM_ID = 0x00000010;
    public static final int FOOTER_ID = 0x00000100;
    public static final int EMPTY_ID = 0x00001000;
    public static final int ERROR_ID = 0x00100000;
    /**
     * Identity markers set as view tags, so a recycled convertView is reused only if it was built
     * as the same kind of status row.
     */
    public static final Object LOADING = new Object();
    public static final Object ERROR = new Object();
    protected Context mContext;
    /**
     * When set and there are no groups, the list shows this view as its only row.
     */
    protected View mEmptyView;
    protected boolean mIsEnd;
    protected List<T> mGroups;
    protected boolean mIsError;
    /**
     * True while cached data is shown; then row 0 is the loading or error row and group n sits at
     * row n+1.
     */
    protected boolean mIsListCached;
    protected boolean mOnlyOnePage;
    protected IGrabOneAdapterCallback mListener;
    private boolean mNeedFooter;

    public GrabOneExpandableListBaseAdapter(Context context) {
        mIsEnd = false;
        mGroups = new ArrayList<T>();
        mIsError = false;
        mIsListCached = false;
        mOnlyOnePage = false;
        mContext = context;
    }

    public GrabOneExpandableListBaseAdapter(Context context, IGrabOneAdapterCallback listener) {
        mIsEnd = false;
        mGroups = new ArrayList<T>();
        mIsError = false;
        mIsListCached = false;
        mOnlyOnePage = false;
        mContext = context;
        mListener = listener;
    }

    public GrabOneExpandableListBaseAdapter(Context context, IGrabOneAdapterCallback listener, boolean onlyOnePage) {
        mIsEnd = false;
        mGroups = new ArrayList<T>();
        mIsError = false;
        mIsListCached = false;
        mOnlyOnePage = false;
        mContext = context;
        mListener = listener;
        mOnlyOnePage = onlyOnePage;
    }

    @Override
    public int getGroupCount() {
        int count = 0;

        // An empty list with an empty view shows only that view. Example: 5 groups, not at end, no
        // error gives 5 plus one loading row, 6 in all. At end with a footer it is also 6, and at
        // end without a footer it is 5.
        if (isEmptyData() && mEmptyView != null) {
            count = 1;// 数据是空,给定了空白数据提示图
        } else {
            if (isError()) {
                count++;
            } else if (!isEnd() || mIsListCached) {
                count++;
            } else if (isEnd() && mNeedFooter) {
                count++;
            }
            count += mGroups == null ? 0 : mGroups.size();
        }
        return count;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public boolean isError() {
        return mIsError;
    }

    private boolean isEmptyData() {
        return mGroups.size() == 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mIsListCached) {
            // Row 0 is the status row in cached mode, so rows 1 to size map to mGroups 0 to
            // size-1.
            if (groupPosition <= 0 || groupPosition >= mGroups.size() + 1) {
                return null;
            } else {
                return mGroups.get(groupPosition - 1);
            }
        } else {
            if (groupPosition < mGroups.size()) {
                return mGroups.get(groupPosition);
            }
        }
        return null;
    }

    /**
     * Returns -1 for a row that matches no case. In uncached mode the order of checks matters:
     * data rows win, then error, then empty, then loading, then footer, so an error replaces the
     * loading row.
     */
    public int getGroupItemType(int groupPosition) {
        if (mIsListCached) {
            if (groupPosition == 0) {
                if (isError()) {
                    return ERROR_ID;
                } else {
                    return LOADING_ID;
                }
            } else if (groupPosition < mGroups.size() + 1) {
                return ITEM_ID;
            }
        } else {
            if (groupPosition < mGroups.size()) {
                return ITEM_ID;
            } else if (isError()) {
                return ERROR_ID;
            } else if (isEmptyData() && mEmptyView != null) {
                return EMPTY_ID;
            } else if (!isEnd()) {
                return LOADING_ID;
            } else if (isEnd() && mNeedFooter) {
                return FOOTER_ID;
            }
        }
        return -1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view = null;
        switch (getGroupItemType(groupPosition)) {
            case ITEM_ID:
                view = onBindGroupViewHolder(groupPosition, isExpanded, convertView, parent);
                break;
            case LOADING_ID:
                // The loading row sits only after the shown data, so drawing it triggers the fetch
                // of the next page; each redraw of that row calls the listener again.
                if (mListener != null) {
                    mListener.onLoadNewPage();
                }

                view = getLoadingView(parent, convertView);
                break;
            case ERROR_ID:
                view = getFailedView("请求失败请稍后再试", new GrabOneLoadingErrorView.LoadRetry() {
                    @Override
                    public void loadRetry(View v) {
                        // Clearing the error flag brings back the loading row, whose next draw
                        // asks for the page again.
                        retry();
                    }
                }, parent, convertView);
                break;
            case FOOTER_ID:
                view = getFooterView(parent);
                break;
            case EMPTY_ID:
                view = getEmptyView();
                break;
        }
        return view;
    }

    public void bindData(List<T> groups, boolean isCached, boolean needClear) {
        // Fresh data arriving after cached data clears the end, error and cached flags, so the
        // status row moves back below the data.
        if (!isCached && mIsListCached) {
            resetAdapterStatus();
        }
        if (needClear)
            mGroups.clear();
        if (groups != null) {
            mergeGroupsData(groups);
            // Only a non-null page updates the end flag: an empty page means no more data, while a
            // null page keeps the old flag.
            mIsEnd = groups.size() == 0 ? true : false;
        }
        // Forcing the end flag means a single-page list never shows a loading row and never asks
        // for more.
        if (mOnlyOnePage)
            mIsEnd = true;
        notifyDataSetChanged();
    }

    protected abstract void mergeGroupsData(List<T> groups);

    public void retry() {
        mIsError = false;
        notifyDataSetChanged();
    }

    public void reset(boolean clearData) {
        if (clearData) {
            mGroups.clear();
        }
        mIsError = false;
        mIsEnd = false;
        notifyDataSetChanged();
    }

    public void setIsEnd(boolean isEnd) {
        this.mIsEnd = isEnd;
    }

    public void setIsError(boolean isError) {
        this.mIsError = isError;
    }

    public void setIsListCached(boolean isCached) {
        this.mIsListCached = isCached;
    }

    protected View getLoadingView(ViewGroup parent, View convertView) {
        View v = null;
        // The tag is compared by identity with the LOADING marker; any other recycled view is
        // discarded and a new one inflated.
        if (convertView != null && convertView.getTag() == LOADING) {
            v = convertView;
        }
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_adapter_loading_item, parent, false);
            v.setTag(LOADING);
        }
        return v;
    }

    protected View getFailedView(String errorText, GrabOneLoadingErrorView.LoadRetry retry, ViewGroup parent, View convertView) {
        View v = convertView == null ? null : (convertView.getTag() == ERROR ? convertView : null);
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_adapter_error_item, parent, false);
            v.setTag(ERROR);
        }
        ((TextView) v.findViewById(android.R.id.text1)).setText(errorText);
        v = v instanceof GrabOneLoadingErrorView ? v : null;
        if (null != v) {
            ((GrabOneLoadingErrorView) v).setCallBack(retry);
        }
        return v;
    }

    protected View getFooterView(ViewGroup parent) {
        // Footer rows are always inflated fresh; the tag marks them but is not checked for reuse.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_adapter_footer_item, parent, false);
        v.setTag(FOOTER_ID);
        return v;
    }

    protected abstract View onBindGroupViewHolder(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public void setNeedFooter(boolean needFooter) {
        mNeedFooter = needFooter;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setOnlyOnePage(boolean onlyOnePage) {
        this.mOnlyOnePage = onlyOnePage;
    }

    private void resetAdapterStatus() {
        mIsEnd = false;
        mIsError = false;
        mIsListCached = false;
    }

}
