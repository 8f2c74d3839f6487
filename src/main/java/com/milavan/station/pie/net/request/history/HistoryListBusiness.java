/*
 * Starts the paged history task list request and sends the reply to a HistoryListBusinessListener
 * built from the caller's Handler and Context. getMainOrderList builds the request, sets its page
 * index and size, and passes it to startRequest together with the response class and a status
 * code.
 */
package com.milavan.station.pie.net.request.history;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.history.MtopMilavanStationProxyBHistorytasklistRequest;
import com.milavan.station.pie.net.mtop.history.MtopMilavanStationProxyBHistorytasklistResponse;

public class HistoryListBusiness extends BaseMTopBusiness {

    //网络请求

    public HistoryListBusiness(Handler handler, Context context) {
        // The listener is created here, so each instance reports to exactly one Handler. The two
        // boolean arguments go to BaseMTopBusiness unchanged.
        super(false, true, new HistoryListBusinessListener(handler, context));
    }

    /**
     * Success comes back through the listener with what HISTORY_LISH_BUSINESS_SUCCESS;
     * HISTORY_LISH_BUSINESS_FAILED is the code handed to startRequest.
     */
    public void getMainOrderList(long pageIndex, long pageSize) {
        MtopMilavanStationProxyBHistorytasklistRequest request = new MtopMilavanStationProxyBHistorytasklistRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        startRequest(request,MtopMilavanStationProxyBHistorytasklistResponse.class, MtopStatusConstants.HISTORY_LISH_BUSINESS_FAILED);
    }
}
