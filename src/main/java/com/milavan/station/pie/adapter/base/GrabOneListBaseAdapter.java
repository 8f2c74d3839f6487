/*
 * Backs a paged ListView: subclasses bind the data rows, and the adapter adds one status row for
 * loading, error, footer or the empty view. bindData fills the list, and the end, error and cached
 * flags decide which status row getCount and getItemType expose. getView turns a drawn loading row
 * into a page request through the callback. The error row's retry clears the error, so the next
 * draw shows loading again. In cached mode the status row sits at the top, ahead of the items, not
 * after them.
 */
package com.milavan.station.pie.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.station.pie.R;

import java.util.ArrayList;
import java.util.List;

public abstract class GrabOneListBaseAdapter<T> extends BaseAdapter {

    /**
     * Identity tags set on inflated loading and error views; getLoadingView and getFailedView
     * compare convertView's tag with these to decide whether it can be reused.
     */
    public static final Object LOADING = new Object();
    public static final Object ERROR = new Object();

    /**
     * Row type codes returned by getItemType and switched on in getView; each value is distinct,
     * so each status maps to exactly one case.
     */
    public static final int LOADING_ID = 0;
    public static final int ITEM_ID = 16;
    public static final int FOOTER_ID = 256;
    public static final int EMPTY_ID = 4096;
    public static final int ERROR_ID = 1 << 20;

    protected Context mContext;
    protected IGrabOneAdapterCallback mListener;

    protected boolean mIsEnd = false;           //是否是 最后一页
    protected List<T> mList = new ArrayList<T>();   //集合数据源
    protected boolean mIsError = false;
    /**
     * When true, the status row is placed at position 0 and the items shift down by one; bindData
     * with fresh data clears it.
     */
    protected boolean mIsListCached = false;
    private boolean mNeedFooter;           //是否需要 footer
    protected View mEmptyView;
    //只有一页，后面什么数据都没有了
    protected boolean mOnlyOnePage = false;


    /**
     * Binds a data row; position is the raw adapter position, so in cached mode the item is at
     * position - 1, which getItem already accounts for.
     */
    protected abstract View onBindItemViewHolder(int position, View itemView,
                                                 ViewGroup parent);

    public GrabOneListBaseAdapter(Context context){
        this.mContext = context;
    }

    public GrabOneListBaseAdapter(Context context, IGrabOneAdapterCallback listener){
        this.mContext = context;
        this.mListener = listener;
    }

    public GrabOneListBaseAdapter(Context context, IGrabOneAdapterCallback listener, boolean onlyOnePage){
        this.mContext = context;
        this.mListener = listener;
        this.mOnlyOnePage = onlyOnePage;
    }

    @Override
    public int getCount() {
        // Example: 10 items, not at the end and no error gives 10 + 1 = 11 rows, the last being
        // the loading row; an empty list with an empty view set gives exactly 1.
        int result = 0;

        if (isEmptyData() && mEmptyView != null) {
            result = 1;
        } else {
            //loading / error / footer item
            if (ismIsError() || !ismIsEnd() || mIsListCached
                    || (ismIsEnd() && mNeedFooter)) {
                // At most one status row is added, however many of these flags are set.
                result++;
            }

            if(mList != null){
                result += mList.size();
            }
        }

        return result;
    }

    /**
     * Whether finished load list
     *
     * @return
     */
    public boolean ismIsEnd() {
        return mIsEnd;
    }

    public boolean ismIsError() {
        return mIsError;
    }

    private boolean isEmptyData() {
        return mList.size() == 0;
    }

    public int getListCount(){
        return mList != null ? mList.size() : 0;
    }

    /**
     * Loading/error 的位置不替换Item，List位置向后递推<br>
     * 兼容缓存数据和错误数据<br>
     */
    @Override
    public Object getItem(int position) {
        // Position 0 is the status row, so items occupy 1..size and map back to index position -
        // 1; status rows yield null.
        if (mIsListCached) {
            if (position > 0 && position < mList.size() + 1) {
                return mList.get(position - 1);
            }
        } else {
            if (position < mList.size()) {
                return mList.get(position);
            }
        }

        return null;
    }

    /**
     * The checks run in order, so in non-cached mode an error outranks the empty view, loading and
     * footer. A position that matches nothing gives -1, which no case in getView handles, so that
     * row's view is null.
     */
    public int getItemType(int position) {
        if (mIsListCached) {
            if (position == 0) {
                return ismIsError() ? ERROR_ID : LOADING_ID;
            }
            if (position < mList.size() + 1) {
                return ITEM_ID;
            }
        } else if (position < mList.size()) {
            return ITEM_ID;
        } else if (ismIsError()) {
            return ERROR_ID;
        } else if (isEmptyData() && mEmptyView != null) {
            return EMPTY_ID;
        } else if (!ismIsEnd()) {
            return LOADING_ID;
        } else if (ismIsEnd() && mNeedFooter) {
            return FOOTER_ID;
        }
        return  -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemType(position)) {
            case LOADING_ID:
                // Binding the loading row is what requests the next page, so it fires every time
                // that row is drawn. Without a listener (context-only constructor) no page is asked for.
                if (mListener != null) {
                    mListener.onLoadNewPage();
                }
                view = getLoadingView(parent, convertView);
                break;
            case ITEM_ID:
                view = onBindItemViewHolder(position, convertView, parent);
                break;
            case FOOTER_ID:
                view = getFooterView(parent);
                break;
            case EMPTY_ID:
                view = getEmptyView();
                break;
            case ERROR_ID:
                // The retry listener clears the error flag and redraws; in non-cached mode the
                // trailing row then becomes the loading row, and binding it requests the page
                // again.
                view = getFailedView("请求失败请稍后再试", new GrabOneLoadingErrorView.LoadRetry() {
                    @Override
                    public void loadRetry(View v) {
                        GrabOneListBaseAdapter.this.retry();
                    }
                },
                        parent, convertView);
                break;
        }
        return view;
    }

    /**
     * Bind list data and mark if cached data
     *
     * @param list         list data
     * @param isCachedData whether data loaded from local cache
     */
    public void bindData(List<T> list, boolean isCachedData) {
        // Fresh data replacing cached data leaves cached mode and also clears the end and error
        // flags, so a loading row returns unless the caller sets end again.
        if (!isCachedData && mIsListCached) {
            resetAdapterStatus();
        }
        // A null list keeps the current items, but the one-page rule and the redraw below still
        // run.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }

        //如果只有一页的话,就一次性加载消失
        if(mOnlyOnePage){
            // Marking the end removes the loading row, so no further page is requested.
            mIsEnd = true;
        }

        notifyDataSetChanged();
    }

    /**
     * retry if loading error
     */
    public void retry() {
        mIsError = false;
        notifyDataSetChanged();
    }

    /**
     * @param isDisplayLoading 是否显示loading
     */
    public void reset(boolean isDisplayLoading) {

        // With false nothing changes, not even a redraw.
        if (isDisplayLoading) {

            mList.clear();

            mIsError = false;

            mIsEnd = false;

            notifyDataSetChanged();
        }

    }

    /**
     * These setters do not notify, so the rows change only after the caller calls
     * notifyDataSetChanged.
     */
    public void setIsEnd(boolean isEnd) {
        this.mIsEnd = isEnd;
    }

    public void setIsError(boolean isError) {
        this.mIsError = isError;
    }

    public void setmIsListCached(boolean isListCached) {
        this.mIsListCached = isListCached;
    }

    protected View getLoadingView(ViewGroup parent, View convertView) {
        // A recycled view is reused only if it carries the loading tag; otherwise a new one is
        // inflated.
        View view = convertView != null && convertView.getTag() == LOADING ? convertView
                : null;

        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent
                    .getContext());
            view = inflater.inflate(R.layout.gp_adapter_loading_item, parent,
                    false);
            view.setTag(LOADING);
        }
        return view;
    }

    protected View getFailedView(String msg,
                                 GrabOneLoadingErrorView.LoadRetry callback, ViewGroup parent,
                                 View convertView) {

        View view = null;

        if (convertView != null && convertView.getTag() == ERROR) {
            view = convertView;
        }
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent
                    .getContext());
            view = inflater.inflate(R.layout.gp_adapter_error_item, parent,
                    false);
            view.setTag(ERROR);
        }

        // The error layout must hold a TextView with id text1 for the message.
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(msg);
        // Only a GrabOneLoadingErrorView can take the retry callback; any other view is discarded
        // and null is returned.
        if(view instanceof GrabOneLoadingErrorView) {
            ((GrabOneLoadingErrorView) view).setCallBack(callback);
        }else {
            view = null;
        }
        return view;

    }

    /**
     * Returns null here; a subclass that enables the footer overrides this to supply its view.
     */
    protected View getFooterView(ViewGroup parent) {
        return null;
    }

    public void setNeedFooter(boolean needFooter) {
        mNeedFooter = needFooter;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View mEmptyView) {
        this.mEmptyView = mEmptyView;
    }

    public void setOnlyOnePage(boolean onlyOnePage){
        this.mOnlyOnePage = onlyOnePage;
    }

    /**
     * Reset adapter flags
     */
    private void resetAdapterStatus() {
        mIsEnd = false;
        mIsError = false;
        mIsListCached = false;
    }
}
