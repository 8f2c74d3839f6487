/*
 * Converts the unfinished-order list reply into a Handler message. onError wraps the
 * MtopResponse's api, ret, response code, message and version in a BaseErrorResponse and posts it
 * under the request type it receives. onSuccess posts the reply's PendingMainDTO under
 * ALL_PENDING_TASK_BUSINESS_SUCCESS.
 */
package com.milavan.station.pie.net.request.pending.orders;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.PendingMainDTO;
import com.milavan.station.pie.net.mtop.pending.orders.MtopMilavanStationProxyBUnfinishedtasklistResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PendingTaskBusinessListener extends BaseRemoteBusinessListener {

    public PendingTaskBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
    }

    @Override
    public void onError(MtopResponse response, Object object, int requestType) {
        // The error carries copies of five response fields, so handlers can show retMsg or branch
        // on ret without the MtopResponse.
        BaseErrorResponse baseErrorResponse = new BaseErrorResponse();
        baseErrorResponse.setApi(response.getApi());
        baseErrorResponse.setRet(response.getRet());
        baseErrorResponse.setResponseCode(response.getResponseCode());
        baseErrorResponse.setRetMsg(response.getRetMsg());
        baseErrorResponse.setV(response.getV());
        Message msg = mHandler.obtainMessage(requestType, baseErrorResponse);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo outData, Object baseResponse) {
        // Stays 0, with a null obj, when the reply is of another type.
        // ALL_PENDING_TASK_BUSINESS_SUCCESS marks success.
        int requestType = 0;
        PendingMainDTO result = null;
        if (outData != null && outData instanceof MtopMilavanStationProxyBUnfinishedtasklistResponse) {
            MtopMilavanStationProxyBUnfinishedtasklistResponse taskListResponse = (MtopMilavanStationProxyBUnfinishedtasklistResponse) outData;
            // Without data the message still carries ALL_PENDING_TASK_BUSINESS_SUCCESS, but obj is
            // a null PendingMainDTO, so handlers must check for null.
            if (taskListResponse.getData() != null) {
                result = taskListResponse.getData().getModel();
            }
            requestType = MtopStatusConstants.ALL_PENDING_TASK_BUSINESS_SUCCESS;
        }

        // what is either 0 or ALL_PENDING_TASK_BUSINESS_SUCCESS, and obj is the PendingMainDTO,
        // which may be null. sendMessage queues the message for the Handler's thread instead of
        // handling it here.
        Message msg = mHandler.obtainMessage(requestType, result);
        mHandler.sendMessage(msg);
    }
}
