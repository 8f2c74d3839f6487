/*
 * Turns the results of the history list request into Handler messages. onError copies the api,
 * ret, response code, message and version from the MtopResponse into a BaseErrorResponse, then
 * sends it as obj under the what code it was given. onSuccess pulls a HistoryMainDTO out of a
 * history task list response and sends it under HISTORY_LISH_BUSINESS_SUCCESS.
 */
package com.milavan.station.pie.net.request.history;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.HistoryMainDTO;
import com.milavan.station.pie.net.mtop.history.MtopMilavanStationProxyBHistorytasklistResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HistoryListBusinessListener extends BaseRemoteBusinessListener {

    public HistoryListBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object reqContext, int handlerWhat) {
        // The message is obtained from mHandler, so sendMessage delivers it on that handler's
        // thread. response is read without a null check, so it must be non-null here.
        Message msg = mHandler.obtainMessage(handlerWhat);
        //设置错误类
        BaseErrorResponse errorResponse = new BaseErrorResponse();
        errorResponse.setApi(response.getApi());
        errorResponse.setRet(response.getRet());
        errorResponse.setResponseCode(response.getResponseCode());
        errorResponse.setRetMsg(response.getRetMsg());
        errorResponse.setV(response.getV());
        msg.obj = errorResponse;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo mtopBaseOutDo, Object reqContext) {
        HistoryMainDTO historyMainDTO=null;
        int tag=0;
        // If the result is null or of another type, this block is skipped. The message then goes
        // out with what 0 and a null obj, and a handler can tell that case apart only by the 0.
        if (mtopBaseOutDo!=null&&mtopBaseOutDo instanceof MtopMilavanStationProxyBHistorytasklistResponse){
            MtopMilavanStationProxyBHistorytasklistResponse stationProxyBHistorytasklistResponse=(MtopMilavanStationProxyBHistorytasklistResponse)mtopBaseOutDo;
            if (stationProxyBHistorytasklistResponse.getData()!=null){
                // getModel() must return a HistoryMainDTO, or this line throws ClassCastException.
                historyMainDTO=stationProxyBHistorytasklistResponse.getData().getModel();
            }
             // Set even when getData() is null, so a handler on HISTORY_LISH_BUSINESS_SUCCESS can
             // still receive a null obj.
             tag= MtopStatusConstants.HISTORY_LISH_BUSINESS_SUCCESS;
        }
        // obtainMessage(what, obj) stores historyMainDTO as msg.obj. The message is sent on every
        // path, including the tag 0 case.
        Message msg = mHandler.obtainMessage(tag, historyMainDTO);
        mHandler.sendMessage(msg);
    }
}
