/*
 * Requests one page of the station's unfinished orders, filtered by a type code, and routes the
 * reply through a PendingTaskBusinessListener that posts to the caller's Handler.
 */
package com.milavan.station.pie.net.request.pending.orders;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.pending.orders.MtopMilavanStationProxyBUnfinishedtasklistRequest;
import com.milavan.station.pie.net.mtop.pending.orders.MtopMilavanStationProxyBUnfinishedtasklistResponse;

public class PendingTaskBusiness extends BaseMTopBusiness {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_WAIT_PICK = 1;
    public static final int TYPE_WAIT_DELIVERY = 2;
    public static final int TYPE_WAIT_EVALUATE = 3;

    public PendingTaskBusiness(Handler handler, Context context) {
        super(false, true, new PendingTaskBusinessListener(handler, context));
    }

    /**
     * 获取代驿站待处理订单列表
     */
    public void getUnfinishedOrderList(int type, long pageIndex, long pageSize) {
        // pageIndex and pageSize are sent unchanged. Successful replies come back from the
        // listener as ALL_PENDING_TASK_BUSINESS_SUCCESS, not as ALL_PENDING_TASK_BUSINESS_FAILED.
        MtopMilavanStationProxyBUnfinishedtasklistRequest requestModel = new MtopMilavanStationProxyBUnfinishedtasklistRequest();
        requestModel.setPageIndex(pageIndex);
        requestModel.setPageSize(pageSize);
        // type is copied without checking it, so a value other than the TYPE_ constants is still
        // sent.
        requestModel.setType(type);
        // The request starts with the FAILED code. The listener's onError posts under the request
        // type it receives, so a request error reaches handlers under this code.
        startRequest(requestModel, MtopMilavanStationProxyBUnfinishedtasklistResponse.class, MtopStatusConstants.ALL_PENDING_TASK_BUSINESS_FAILED);
    }

}
