/*
 * Turns the result of the unfinished-task list call into one message on the Handler passed in:
 * onError posts a BaseErrorResponse under the request type it is given, and onSuccess posts a
 * PendingMainDTO or null. Both send through mHandler from BaseRemoteBusinessListener, and the
 * receiver runs on that Handler's thread.
 */
package com.milavan.station.pie.net.request.pending;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.PendingMainDTO;
import com.milavan.station.pie.net.mtop.pending.MtopMilavanStationProxyBUnfinishtasklistResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AllPendingTaskBusinessListener extends BaseRemoteBusinessListener {

    public AllPendingTaskBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object obj, int requestType) {
        // Only the api, ret, response code, message and version reach the receiver, wrapped in a
        // new BaseErrorResponse.
        BaseErrorResponse response = new BaseErrorResponse();
        response.setApi(mtopResponse.getApi());
        response.setRet(mtopResponse.getRet());
        response.setResponseCode(mtopResponse.getResponseCode());
        response.setRetMsg(mtopResponse.getRetMsg());
        response.setV(mtopResponse.getV());
        Message msg = mHandler.obtainMessage(requestType, response);
        mHandler.sendMessage(msg);
    }


    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        // Posted as is when baseOutDo is null or not an unfinished-task response, together with a
        // null object.
        int type=0;
        PendingMainDTO pendingMainDTO=null;
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBUnfinishtasklistResponse) {
            MtopMilavanStationProxyBUnfinishtasklistResponse mtopMilavanStationProxyBUnfinishtasklistResponse= (MtopMilavanStationProxyBUnfinishtasklistResponse) baseOutDo;
            if(mtopMilavanStationProxyBUnfinishtasklistResponse.getData()!=null){
                // The model is read as a PendingMainDTO, so a model of any other type throws
                // ClassCastException here.
                pendingMainDTO= mtopMilavanStationProxyBUnfinishtasklistResponse.getData().getModel();
            }
            // Set whenever the response has the expected class, even when data was null, so
            // ALL_PENDING_TASK_BUSINESS_SUCCESS can arrive with a null PendingMainDTO and the
            // receiver must check for it.
            type=MtopStatusConstants.ALL_PENDING_TASK_BUSINESS_SUCCESS;
        }
        Message msg = mHandler.obtainMessage(type, pendingMainDTO);
        mHandler.sendMessage(msg);
    }
}
