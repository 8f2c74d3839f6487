/*
 * Turns the result of the grab-order call into one message on the Handler passed in: onError posts
 * a BaseErrorResponse under the request type it is given, and onSuccess posts
 * GRAB_TAKEPROXYORDER_BUSINESS_SUCCESS with a Boolean saying whether the order was taken. Both
 * send through mHandler from BaseRemoteBusinessListener, so the receiver handles them on that
 * Handler's thread.
 */
package com.milavan.station.pie.net.request.takeproxyorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.mtop.takeproxyorder.MtopMilavanStationProxyBTakeproxyorderResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TakeproxyOrderBusinessListener extends BaseRemoteBusinessListener {

    public TakeproxyOrderBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object obj, int requestType) {
        // Copies api, ret, response code, message and version into a new BaseErrorResponse for the
        // receiver.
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
        int type=0;
        // Stays false when data is missing, and type stays 0 when baseOutDo is null or of another
        // class.
        boolean isGrab=false;
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBTakeproxyorderResponse) {
            MtopMilavanStationProxyBTakeproxyorderResponse mtopMilavanStationProxyBTakeproxyorderResponse= (MtopMilavanStationProxyBTakeproxyorderResponse) baseOutDo;
             if(mtopMilavanStationProxyBTakeproxyorderResponse.getData()!=null){
               // The model is read as a Boolean and unboxed, so a model of another type throws
               // ClassCastException.
               boolean isSuccess= mtopMilavanStationProxyBTakeproxyorderResponse.getData().getModel();
               // isGrab mirrors the model's value; a null model throws NullPointerException in the
               // unboxing above before this is reached.
               if(isSuccess){
                   isGrab=true;
               }else{
                   isGrab=false;
               }
             }
            // Set whenever the class matches, so this code only says the call completed; whether
            // the order was taken lives in the Boolean, which is false both when the model is
            // false and when data was missing.
            type=MtopStatusConstants.GRAB_TAKEPROXYORDER_BUSINESS_SUCCESS;
        }
        Message msg = mHandler.obtainMessage(type, isGrab);
        mHandler.sendMessage(msg);
    }
}
