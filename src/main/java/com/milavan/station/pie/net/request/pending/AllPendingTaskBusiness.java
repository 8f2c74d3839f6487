package com.milavan.station.pie.net.request.pending;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.pending.MtopMilavanStationProxyBUnfinishtasklistRequest;
import com.milavan.station.pie.net.mtop.pending.MtopMilavanStationProxyBUnfinishtasklistResponse;

public class AllPendingTaskBusiness extends BaseMTopBusiness {
	public AllPendingTaskBusiness(Handler handler, Context context) {
		super(false,true,new AllPendingTaskBusinessListener(handler,context));
	}

	/**
	 * Requests one page of unfinished tasks. pageIndex and pageSize go into the request unchanged,
	 * and the request is started with code ALL_PENDING_TASK_BUSINESS_FAILED.
	 */
	public void getMainOrderList(long pageIndex,long pageSize){
		MtopMilavanStationProxyBUnfinishtasklistRequest request=new MtopMilavanStationProxyBUnfinishtasklistRequest();
		request.setPageIndex(pageIndex);
		request.setPageSize(pageSize);
		startRequest(request,MtopMilavanStationProxyBUnfinishtasklistResponse.class,MtopStatusConstants.ALL_PENDING_TASK_BUSINESS_FAILED);
	}
}
