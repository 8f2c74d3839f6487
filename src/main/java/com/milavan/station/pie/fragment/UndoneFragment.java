/*
 * Shows a paged, filterable list of tasks that can be grabbed from the list. onCreateViewLazy
 * builds the views, then initData creates the adapter, the RefHandler and AllUndoneTaskBusiness.
 * Every request carries orderType, pageIndex and pageSize. Requests come from pull-to-refresh,
 * from a successful grab reported by the adapter, from the type filter and from onLoadNewPage.
 * Each reply arrives in RefHandler, which appends orders to orderDTOArrayList and rebinds the
 * adapter. orderType persists across refreshes and paging, so a chosen filter stays in effect
 * until another is picked.
 */
package com.milavan.station.pie.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.adapter.UndoneTaskItemAdapter;
import com.milavan.station.pie.adapter.base.IGrabOneAdapterCallback;
import com.milavan.station.pie.base.LazyFragment;
import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.dto.HistoryMainDTO;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.net.request.undone.AllUndoneTaskBusiness;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.DisplayUtil;
import com.milavan.station.pie.utils.OrangeConfigUtil;
import com.milavan.station.pie.view.CommonProgressDialog;
import com.milavan.station.pie.view.EmptyResultView;
import com.milavan.station.pie.view.ProxyOrderFilterPopWindow;
import com.milavan.station.pie.view.feature.PtrBirdFrameLayout;
import com.milavan.station.pie.view.feature.pullrefresh.PtrDefaultHandler;
import com.milavan.station.pie.view.feature.pullrefresh.PtrFrameLayout;
import com.milavan.station.pie.view.feature.pullrefresh.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 已接任务/抢单
 */
public class UndoneFragment extends LazyFragment implements IGrabOneAdapterCallback, View.OnClickListener,
    UndoneTaskItemAdapter.GrabSuccessCallBack {
    private UndoneTaskItemAdapter adapter;
    private ListView undoneTaskListView;
    private RefHandler refHandler;
    private AllUndoneTaskBusiness taskBusiness;
    private EmptyResultView emptyResultView;
    /**
     * Last successful reply; the item click reads its unfinishedCount for the detail address.
     */
    private HistoryMainDTO historyMainDTO;
    private TextView undoneSelectView;
    private ProxyOrderFilterPopWindow mFilterPopWindow;
    private PtrBirdFrameLayout ptrBirdFrameLayout;
    protected CommonProgressDialog progressDialog;

    /**
     * Page last requested. It starts at 0 so the first onLoadNewPage asks for page 1; refLoadData
     * and the filter set it to 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Type code sent with every request: the filter sets 0 for typeAllStr, 1 for typeExpressStr
     * and 2 for typePaotuiStr, and 0 is the starting value.
     */
    private long orderType = 0;
    /**
     * 列表数据
     */
    private ArrayList<MBStationProxyOrderDTO> orderDTOArrayList = new ArrayList<MBStationProxyOrderDTO>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        progressDialog = new CommonProgressDialog(getActivity());
        setContentView(R.layout.gp_all_undone_task_layout);
        initView();
        initData();
    }

    @Override
    public void grabOrderSuccessCallBack() {
        // After a grab the list reloads from page 1 with the current filter, so it shows the
        // server's list after the grab.
        refLoadData();
    }

    /***
     * 初始化视图
     */
    private void initView() {
        undoneSelectView = (TextView) findViewById(R.id.gp_undone_select_view);
        undoneTaskListView = (ListView) findViewById(R.id.gp_all_undone_task_list_view);
        emptyResultView = (EmptyResultView) findViewById(R.id.gp_all_undone_task_empty_layout);
        undoneSelectView.setOnClickListener(this);
        ptrBirdFrameLayout = (PtrBirdFrameLayout) findViewById(R.id.gp_ptr_frame_layout);
        ptrBirdFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull starts a refresh is judged from the list view rather than from
                // the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, undoneTaskListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh and the grab callback share refLoadData.
                refLoadData();
            }
        });
    }

    /**
     * Restarts paging by clearing the accumulated orders and asking for page 1 with the current
     * orderType. It uses progressDialog and taskBusiness, so it needs onCreateViewLazy to have
     * run.
     */
    private void refLoadData() {
        progressDialog.showDialog();
        orderDTOArrayList.clear();
        pageIndex = 1;
        taskBusiness.getMainOrderList(orderType, pageIndex, pageSize);
    }

    private void initData() {
        refHandler = new RefHandler(getActivity());
        adapter = new UndoneTaskItemAdapter(getActivity(), this);
        undoneTaskListView.setAdapter(adapter);
        // Grab results come through this separate callback, while paging goes through the
        // IGrabOneAdapterCallback given to the constructor.
        adapter.setGrabSuccessCallBack(this);
        taskBusiness = new AllUndoneTaskBusiness(refHandler, getActivity());
        undoneTaskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跟踪埋点
                MilavanStatistics.ctrlClick("Page_Grablist_Checkdetail");
                String detailStr = OrangeConfigUtil.getConfig("supercourier_detail_url",
                    "http://h5.station.example/servicegroup/taskDetail.html?navType=h5");
                // The clicked position indexes orderDTOArrayList directly, which lines up because
                // the adapter is always bound to this list.
                String url = detailStr + "&stationId=" + orderDTOArrayList.get(position).stationId + "&proxyOrderCode=" + orderDTOArrayList.get(position).proxyOrderCode
                    + "&unfinishedNum=" + historyMainDTO.unfinishedCount;
                GpRouter.from(getActivity()).toUri(url);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        refHandler = null;
        if (progressDialog != null) {
            progressDialog.destroy();
            progressDialog = null;
        }
    }

    @Override
    public void onLoadNewPage() {
        // Asks for the next page. RefHandler undoes the increment when the page fails or comes
        // back empty.
        progressDialog.showDialog();
        pageIndex++;
        taskBusiness.getMainOrderList(orderType, pageIndex, pageSize);
    }

    @Override
    public void listIsEnd(boolean isEnd) {
        adapter.setIsEnd(isEnd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void listIsError(boolean isError) {
        adapter.setIsError(isError);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the filter label opens the popup; other clicks are ignored.
        if (view.getId() == R.id.gp_undone_select_view) {
                showTypeFilterPopupWindow();
        }
    }

    /**
     * 类型查询
     */
    private void showTypeFilterPopupWindow() {
        String typeAllStr = getResources().getString(R.string.gp_proxyorder_query_type_all);
        String typeExpressStr = getResources().getString(R.string.gp_proxyorder_query_type_express);
        String typePaotuiStr = getResources().getString(R.string.gp_proxyorder_query_type_paotui);

        // The order of this list is the popup's position order, so position 0 is the all-types
        // entry.
        final List<Object> data = new ArrayList<Object>();
        data.add(typeAllStr);
        data.add(typeExpressStr);
        data.add(typePaotuiStr);

        // The popup and its listener are built only once. The listener keeps the data list and the
        // three strings from that first call, and later calls only pass the popup a new data list.
        if (mFilterPopWindow == null) {
            mFilterPopWindow = new ProxyOrderFilterPopWindow(getActivity());
            mFilterPopWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.gp_station_proxy_order_select_query_type_width));
            mFilterPopWindow.setListener(new ProxyOrderFilterPopWindow.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, int position) {
                    // The chosen label is matched back to a type code. For example, position 1
                    // gives typeExpressStr, sets orderType to 1 and asks for page 1.
                    final String value = data.get(position).toString();
                    undoneSelectView.setText(value);
                    // Cleared before the request so the reply replaces the previous filter's
                    // orders instead of being appended to them.
                    orderDTOArrayList.clear();
                    pageIndex = 1;
                    if (typeAllStr.equals(value)) {
                        orderType = 0;
                        taskBusiness.getMainOrderList(orderType, pageIndex, pageSize);
                    } else if (typeExpressStr.equals(value)) {
                        orderType = 1;
                        taskBusiness.getMainOrderList(orderType, pageIndex, pageSize);
                    } else if (typePaotuiStr.equals(value)) {
                        orderType = 2;
                        taskBusiness.getMainOrderList(orderType, pageIndex, pageSize);
                    }

                }
            });
        }
        mFilterPopWindow.setData(data);
        // Both offsets are given in dp and converted to pixels for the current screen density.
        mFilterPopWindow
            .showAsDropDown(undoneSelectView, DisplayUtil.dp2px(getActivity(), -45), DisplayUtil.dp2px(getActivity(), -5));
    }

    /**********************
     * 请求远程数据，接收消息
     ************************/
    class RefHandler extends Handler {

        /**
         * Weak, so a queued message does not keep the activity alive; once it is cleared, the
         * reply's content is dropped.
         */
        WeakReference<Activity> mActivityReference;

        RefHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The refresh header and progress dialog stop for every message, errors included,
            // before the activity check. A reply after onDestroyViewLazy finds no dialog.
            ptrBirdFrameLayout.refreshComplete();
            if (progressDialog != null) progressDialog.dismissDialog();
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MtopStatusConstants.ALL_UNDONE_TASK_BUSINESS_SUCCESS:
                        if (msg.obj != null) {
                            historyMainDTO = (HistoryMainDTO) msg.obj;
                            final List<MBStationProxyOrderDTO> ordersList = historyMainDTO.orders;
                            if (ordersList != null && ordersList.size() > 0) {
                                undoneTaskListView.setVisibility(View.VISIBLE);
                                emptyResultView.setVisibility(View.GONE);
                                orderDTOArrayList.addAll(ordersList);
                                // The whole accumulated list is rebound, keeping adapter positions
                                // equal to orderDTOArrayList indexes for the item click.
                                adapter.bindData(orderDTOArrayList);
                                // A short page is the last one: with pageSize 10, 4 orders end the
                                // list, while exactly 10 keep paging open until an empty page
                                // arrives.
                                if (ordersList.size() < pageSize) {
                                    listIsEnd(true);
                                } else {
                                    listIsEnd(false);
                                }
                            } else {
                                // An empty page after earlier ones undoes the increment and closes
                                // paging. For example, with pages 1 and 2 loaded and page 3 empty,
                                // pageIndex goes back to 2.
                                if (orderDTOArrayList.size() > 0 && (ordersList == null || ordersList.size() == 0)) {
                                    pageIndex--;
                                    listIsEnd(true);
                                } else if (orderDTOArrayList.size() == 0 && (ordersList == null || ordersList.size() == 0)) {
                                    undoneTaskListView.setVisibility(View.GONE);
                                    emptyResultView.setVisibility(View.VISIBLE);
                                    listIsEnd(false);
                                }
                            }
                        } else {
                            // A reply without a body shows the empty view and ends the list, even
                            // if earlier pages are still held.
                            undoneTaskListView.setVisibility(View.GONE);
                            emptyResultView.setVisibility(View.VISIBLE);
                            listIsEnd(true);
                        }
                        break;
                    // error
                    case MtopStatusConstants.ALL_UNDONE_TASK_BUSINESS_FAILED:
                        // The failed page is asked for again by the retry, which advances pageIndex.
                        pageIndex--;
                        listIsError(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
