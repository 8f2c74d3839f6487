/*
 * Sends a paged request for the wait-for-take order list and delivers the reply to an Android
 * Handler through AllUndoneTaskBusinessListener. The constructor builds that listener from the
 * caller's handler and context and hands it to BaseMTopBusiness. getMainOrderList then fills the
 * request and starts it, and the outcome arrives later as a Handler message.
 */
package com.milavan.station.pie.net.request.undone;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.undone.MtopMilavanStationProxyBWaitfortakelistRequest;
import com.milavan.station.pie.net.mtop.undone.MtopMilavanStationProxyBWaitfortakelistResponse;

public class AllUndoneTaskBusiness extends BaseMTopBusiness {

    /**
     * Each instance owns its own listener, bound to the given handler, so messages go only to that
     * handler.
     */
    public AllUndoneTaskBusiness(Handler handler, Context context){
        super(false, true, new AllUndoneTaskBusinessListener(handler, context));
    }

    /**
     * The arguments go into the request unchanged with no range check, so pageIndex 1 and pageSize
     * 20 reach the server exactly as given.
     */
    public void getMainOrderList(long orderType, long pageIndex, long pageSize){
        MtopMilavanStationProxyBWaitfortakelistRequest mtopMilavanStationProxyBWaitfortakelistRequest = new MtopMilavanStationProxyBWaitfortakelistRequest();
        mtopMilavanStationProxyBWaitfortakelistRequest.setPageIndex(pageIndex);
        mtopMilavanStationProxyBWaitfortakelistRequest.setPageSize(pageSize);
        mtopMilavanStationProxyBWaitfortakelistRequest.setOrderType(orderType);
        // ALL_UNDONE_TASK_BUSINESS_FAILED is handed to startRequest as the request code. The
        // listener's success message uses ALL_UNDONE_TASK_BUSINESS_SUCCESS instead.
        startRequest(mtopMilavanStationProxyBWaitfortakelistRequest, MtopMilavanStationProxyBWaitfortakelistResponse.class, MtopStatusConstants.ALL_UNDONE_TASK_BUSINESS_FAILED);
    }
}
