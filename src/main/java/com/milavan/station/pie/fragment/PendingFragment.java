/*
 * Shows a paged list of suspended tasks. onCreateViewLazy builds the views and wires
 * pull-to-refresh and the item click. It also creates AllPendingTaskBusiness with a RefHandler
 * that receives the result messages. Requests go out with pageIndex and pageSize, from
 * pull-to-refresh and from onLoadNewPage. Each reply in RefHandler appends orders to
 * orderDTOArrayList, rebinds the adapter and sets its end or error flag. pageIndex and
 * orderDTOArrayList are shared by the refresh handler, the paging callbacks and the reply handler,
 * which is why a failed or empty page steps pageIndex back.
 */
package com.milavan.station.pie.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.adapter.UndoneTaskItemAdapter;
import com.milavan.station.pie.adapter.base.IGrabOneAdapterCallback;
import com.milavan.station.pie.base.LazyFragment;
import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.net.dto.PendingMainDTO;
import com.milavan.station.pie.net.request.pending.AllPendingTaskBusiness;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.OrangeConfigUtil;
import com.milavan.station.pie.view.CommonProgressDialog;
import com.milavan.station.pie.view.EmptyResultView;
import com.milavan.station.pie.view.feature.PtrBirdFrameLayout;
import com.milavan.station.pie.view.feature.pullrefresh.PtrDefaultHandler;
import com.milavan.station.pie.view.feature.pullrefresh.PtrFrameLayout;
import com.milavan.station.pie.view.feature.pullrefresh.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 挂起任务
 */
public class PendingFragment extends LazyFragment implements IGrabOneAdapterCallback {

    /**
     * Receives this fragment as its IGrabOneAdapterCallback and is always bound to
     * orderDTOArrayList, so adapter positions match list indexes.
     */
    private UndoneTaskItemAdapter adapter;
    private ListView pendingListView;
    private RefHandler refHandler;
    private AllPendingTaskBusiness business;
    private EmptyResultView pendingResultView;
    /**
     * Holds the last successful reply; the item click reads its unfinishedCount when building the
     * detail address.
     */
    private PendingMainDTO pendingMainDTO;
    private PtrBirdFrameLayout ptrBirdFrameLayout;
    protected CommonProgressDialog progressDialog;

    /**
     * Page last requested. It starts at 0, so the first onLoadNewPage asks for page 1, while a
     * refresh sets it to 1 directly.
     */
    private int pageIndex = 0;
    /**
     * A reply with fewer orders than this ends the list, e.g. 7 orders against a size of 10.
     */
    private int pageSize = 10;
    /**
     * 列表数据
     */
    private ArrayList<MBStationProxyOrderDTO> orderDTOArrayList = new ArrayList<MBStationProxyOrderDTO>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Created before the views because the refresh and paging paths call showDialog on it.
        progressDialog = new CommonProgressDialog(getActivity());
        setContentView(R.layout.gp_pending_main_layout);
        initView();
        initData();
    }

    /***
     * 初始化视图
     */
    private void initView() {
        pendingListView = (ListView) findViewById(R.id.gp_all_pending_task_list_view);
        pendingResultView = (EmptyResultView) findViewById(R.id.gp_all_pending_task_empty_layout);
        ptrBirdFrameLayout = (PtrBirdFrameLayout) findViewById(R.id.gp_pending_ref_layout);
        ptrBirdFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull starts a refresh is judged from the list view itself rather than
                // from the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pendingListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                progressDialog.showDialog();
                // A refresh starts over: the accumulated orders are cleared and page 1 is
                // requested, so the reply replaces what was shown instead of extending it.
                orderDTOArrayList.clear();
                pageIndex = 1;
                business.getMainOrderList(pageIndex, pageSize);
            }
        });
    }

    private void initData() {
        // The handler must exist before the business object, which is given it to deliver its
        // replies.
        refHandler = new RefHandler(getActivity());
        adapter = new UndoneTaskItemAdapter(getActivity(), this);
        pendingListView.setAdapter(adapter);
        business = new AllPendingTaskBusiness(refHandler, getActivity());
        pendingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跟踪埋点
                MilavanStatistics.ctrlClick("Page_Suspendinglist_Checkdetail");
                // The base address comes from remote config with a built-in fallback. The
                // parameters below are appended with '&', so any configured base must already
                // carry a query part.
                String detailStr = OrangeConfigUtil.getConfig("supercourier_detail_url",
                    "http://h5.station.example/servicegroup/taskDetail.html?navType=h5");
                // The clicked position indexes orderDTOArrayList directly, which lines up because
                // the adapter was bound to this same list.
                String url = detailStr + "&stationId=" + orderDTOArrayList.get(position).stationId + "&proxyOrderCode=" + orderDTOArrayList.get(position).proxyOrderCode
                    + "&unfinishedNum=" + pendingMainDTO.unfinishedCount;
                GpRouter.from(getActivity()).toUri(url);
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The dialog is destroyed and nulled here so that code checking it for null skips it
        // afterwards.
        refHandler = null;
        if (progressDialog != null) {
            progressDialog.destroy();
            progressDialog = null;
        }
    }

    @Override
    public void onLoadNewPage() {
        // Asks for the next page. RefHandler undoes the increment when that page fails or comes
        // back empty, so pageIndex keeps naming the last page that held orders.
        progressDialog.showDialog();
        pageIndex++;
        business.getMainOrderList(pageIndex, pageSize);
    }

    @Override
    public void listIsEnd(boolean isEnd) {
        // Redraws at once so the adapter's end state shows without waiting for new data.
        adapter.setIsEnd(isEnd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void listIsError(boolean isError) {
        adapter.setIsError(isError);
        adapter.notifyDataSetChanged();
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
            // The refresh header and progress dialog are stopped for every message, including
            // errors and unrecognised codes, before the activity check. A reply after
            // onDestroyViewLazy finds no dialog.
            ptrBirdFrameLayout.refreshComplete();
            if (progressDialog != null) progressDialog.dismissDialog();
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MtopStatusConstants.ALL_PENDING_TASK_BUSINESS_SUCCESS:
                        if (msg.obj != null) {
                            pendingMainDTO = (PendingMainDTO) msg.obj;
                            List<MBStationProxyOrderDTO> ordersList = pendingMainDTO.orders;
                            // Non-empty page: it is appended and the whole accumulated list is
                            // rebound, so the adapter always sees every page loaded so far.
                            if (ordersList != null && ordersList.size() > 0) {
                                pendingListView.setVisibility(View.VISIBLE);
                                pendingResultView.setVisibility(View.GONE);
                                orderDTOArrayList.addAll(ordersList);
                                adapter.setUnfinishedCount(pendingMainDTO.unfinishedCount);
                                adapter.bindData(orderDTOArrayList);
                                // A short page is the last one. With pageSize 10, 4 orders give
                                // listIsEnd(true), while exactly 10 keep paging open, and a
                                // following empty page is what ends it.
                                if (ordersList.size() < pageSize) {
                                    listIsEnd(true);
                                } else {
                                    listIsEnd(false);
                                }
                            } else {
                                // An empty reply after earlier pages undoes the increment from
                                // onLoadNewPage. For example, with pages 1 and 2 loaded and page 3
                                // empty, pageIndex returns to 2 and the list ends there.
                                if (orderDTOArrayList.size() > 0 && (ordersList == null || ordersList.size() == 0)) {
                                    pageIndex--;
                                    listIsEnd(true);
                                } else if (orderDTOArrayList.size() == 0 && (ordersList == null || ordersList.size() == 0)) {
                                    pendingListView.setVisibility(View.GONE);
                                    pendingResultView.setVisibility(View.VISIBLE);
                                    listIsEnd(false);
                                }
                            }
                        } else {
                            // A reply without a body shows the empty view and ends the list even
                            // when earlier pages are still held in orderDTOArrayList.
                            pendingListView.setVisibility(View.GONE);
                            pendingResultView.setVisibility(View.VISIBLE);
                            listIsEnd(true);
                        }
                        break;
                    // error: the failed page is asked for again on retry
                    case MtopStatusConstants.ALL_PENDING_TASK_BUSINESS_FAILED:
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
