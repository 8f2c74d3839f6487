/*
 * Shows a paged list of history orders with pull-to-refresh. Pages are requested from
 * HistoryListBusiness, which replies to RefHandler. The handler appends each page to
 * orderDTOArrayList, rebinds the adapter and, by comparing the page length with pageSize, tells
 * the adapter whether the list has ended. The activity passes itself to the adapter as the
 * IGrabOneAdapterCallback, so the adapter can ask for the next page through onLoadNewPage. Tapping
 * a row builds a detail URL from that row's order and the last response.
 */
package com.milavan.station.pie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.adapter.UndoneTaskItemAdapter;
import com.milavan.station.pie.adapter.base.IGrabOneAdapterCallback;
import com.milavan.station.pie.base.BaseActivity;
import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.dto.HistoryMainDTO;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.net.request.history.HistoryListBusiness;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.ActivityStackManager;
import com.milavan.station.pie.utils.OrangeConfigUtil;
import com.milavan.station.pie.view.EmptyResultView;
import com.milavan.station.pie.view.feature.PtrBirdFrameLayout;
import com.milavan.station.pie.view.feature.pullrefresh.PtrDefaultHandler;
import com.milavan.station.pie.view.feature.pullrefresh.PtrFrameLayout;
import com.milavan.station.pie.view.feature.pullrefresh.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends BaseActivity implements IGrabOneAdapterCallback{

	ListView historyListView;
	
	ImageView topbarBackView;
	
	TextView historyTitleView;
	EmptyResultView emptyResultView;
	
	PtrBirdFrameLayout ptrBirdFrameLayout;
	
	private UndoneTaskItemAdapter adapter;
	
	/**
	 * Holds all orders loaded so far, in page order. Tapped list positions index into it, and a
	 * refresh clears it.
	 */
	private ArrayList<MBStationProxyOrderDTO> orderDTOArrayList = new ArrayList<MBStationProxyOrderDTO>();

	private RefHandler refHandler;
	
	private HistoryListBusiness historyListBusiness;
	
	/**
	 * pageIndex is 0 before any load. A refresh resets it to 1 and each onLoadNewPage adds one;
	 * empty or failed replies step it back by one.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Holds the latest successful response; its unfinishedCount goes into the detail URL on row
	 * taps.
	 */
	private HistoryMainDTO historyMainDTO;
	
	
	@Override
	public void onLoadNewPage() {
		showProgressMask(true);
		// The page number is incremented before the request, so starting from 0 the first call
		// asks for page 1.
		pageIndex = pageIndex+1;
		historyListBusiness.getMainOrderList(pageIndex, pageSize);
	}
	
	@Override
	public void listIsEnd(boolean end) {
		adapter.setIsEnd(end);
		adapter.notifyDataSetChanged();		
	}

	@Override
	public void listIsError(boolean error) {
		adapter.setIsError(error);
		adapter.notifyDataSetChanged();		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		refHandler = new RefHandler(this);
		
		setContentView(R.layout.activty_history_list_layout);
		ActivityStackManager.getInstance().addActivity(this);
		
		initView();
		
		initData();
	}
	
	private void initView(){
		historyListView = (ListView)findViewById(R.id.gp_history_list_view);
		topbarBackView = (ImageView)findViewById(R.id.gp_history_topbar_back_image);
		historyTitleView = (TextView)findViewById(R.id.gp_history_topbar_title_view);
		
		emptyResultView = (EmptyResultView)findViewById(R.id.gp_list_empty_layout);
		ptrBirdFrameLayout = (PtrBirdFrameLayout)findViewById(R.id.gp_history_list_ref_layout);

		
		
		topbarBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initData(){
		adapter = new UndoneTaskItemAdapter(this,this);
		historyListView.setAdapter(adapter);
		
		historyListBusiness = new HistoryListBusiness(refHandler,this);
		
		ptrBirdFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
				// Refresh is allowed only when historyListView itself can be pulled down; the
				// passed content view is not used.
				return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, historyListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				showProgressMask(false);
				// The list is cleared before the request, so the reply that arrives later rebuilds
				// it from page 1.
				orderDTOArrayList.clear();
				pageIndex = 1;
				historyListBusiness.getMainOrderList(pageIndex, pageSize);
			}
		});
		
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long id) {
				String orangeBaseUrl = OrangeConfigUtil.getConfig("supercourier_detail_url", "http://h5.example/servicegroup/taskDetail.html?navType=h5");
				// The tapped position indexes orderDTOArrayList directly. The result is the
				// configured base URL with stationId, proxyOrderCode and unfinishedNum appended,
				// for example base&stationId=S&proxyOrderCode=P&unfinishedNum=N.
				String newurl = orangeBaseUrl+"&stationId="+orderDTOArrayList.get(index).stationId+"&proxyOrderCode="+orderDTOArrayList.get(index).proxyOrderCode+"&unfinishedNum="+historyMainDTO.unfinishedCount;
				GpRouter.from(HistoryListActivity.this).toUri(newurl);
			}
		});
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		refHandler = null;
	}
	
    class RefHandler extends Handler {
    	
        WeakReference<Activity> mActivityReference;

        RefHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every reply ends the pull-to-refresh animation, even when the activity reference is
            // already gone.
            ptrBirdFrameLayout.refreshComplete();
          
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                	case MtopStatusConstants.HISTORY_LISH_BUSINESS_SUCCESS:               		                		
                		
                		showProgressMask(false);
                		
                		if(null != msg.obj){
                			
                			historyMainDTO = (HistoryMainDTO)msg.obj;
                			List<MBStationProxyOrderDTO> dataList = historyMainDTO.orders;
                			// 记录目前已经获取到的最后返回的history集合
                			if((null != dataList) && (dataList.size()>0)){
                				historyListView.setVisibility(View.VISIBLE);
                				emptyResultView.setVisibility(View.GONE);
                				// A short page ends the list. With pageSize 10, a page of 7 orders
                				// marks the end, while a full page of 10 keeps loading enabled.
                				if(dataList.size()<pageSize){listIsEnd(true);}else{listIsEnd(false);}
                				
                				orderDTOArrayList.addAll(dataList);
                				// The whole accumulated list is rebound after each page is
                				// appended.
                				adapter.bindData(orderDTOArrayList);
      
                			}else{
                				
                				// 历史列表有数据，接口没数据
                        		if((orderDTOArrayList.size()>0)&&(null == dataList || dataList.size() == 0)){
                        			  // For example, if page 3 is empty, pageIndex goes back to 2
                        			  // and the list ends there (a refresh starts again from page 1).
                        			  pageIndex = pageIndex-1;
                        			  listIsEnd(true);                       		
                        		}                        	
                        		
                        		// 历史列表无数据，接口没数据
                        		if((orderDTOArrayList.size()==0)&&(null == dataList || dataList.size() == 0)){
                        			  // With nothing loaded at all, the empty view replaces the
                        			  // list and the end flag is cleared.
                        			  historyListView.setVisibility(View.GONE);
                        			  emptyResultView.setVisibility(View.VISIBLE);
                        			  listIsEnd(false);                       		
                        		}                        							
                			}
                			
                		}else{
                			// A null payload shows the empty view even when earlier pages are
                			// loaded; those orders stay in orderDTOArrayList.
                			historyListView.setVisibility(View.GONE);
                			emptyResultView.setVisibility(View.VISIBLE);
                			listIsEnd(false);
                		}            		
                		
                		break;
                		
                	case MtopStatusConstants.HISTORY_LISH_BUSINESS_FAILED:               		
                		// The adapter shows its error row and the collected orders are kept; retry asks
                		// for the failed page again.
                		showProgressMask(false);
                		pageIndex = pageIndex-1;
                		listIsError(true);
                		break;
                		
	                default:
	                    break;
                }
            }
        }
    }
	

}
