/*
 * Turns the result of the verification-code call into one message on the Handler passed in.
 * onSuccess reads the boolean model and posts SEND_MOBILE_BUSINESS_SUCCESS or
 * SEND_MOBILE_BUSINESS_FAILED with that flag. onError posts SEND_MOBILE_BUSINESS_FAILED with a
 * BaseErrorResponse. Both send through mHandler from BaseRemoteBusinessListener.
 */
package com.milavan.station.pie.net.request.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.mtop.sms.MtopMilavanStationProxyBGetverificationcodeResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SendSmsNoBusinessListener extends BaseRemoteBusinessListener {

    public SendSmsNoBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object obj, int requestType) {
        // The new BaseErrorResponse carries the api, ret, response code, message and version
        // copied from the MtopResponse.
        BaseErrorResponse response = new BaseErrorResponse();
        response.setApi(mtopResponse.getApi());
        response.setRet(mtopResponse.getRet());
        response.setResponseCode(mtopResponse.getResponseCode());
        response.setRetMsg(mtopResponse.getRetMsg());
        response.setV(mtopResponse.getV());
        // Always posts SEND_MOBILE_BUSINESS_FAILED and ignores requestType. A call error therefore
        // shares the code of a send the server refused, but the object here is a BaseErrorResponse,
        // not a Boolean.
        Message msg = mHandler.obtainMessage(MtopStatusConstants.SEND_MOBILE_BUSINESS_FAILED, response);
        mHandler.sendMessage(msg);
    }


    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        int type=0;
        boolean isSendSucc=false;
        // When baseOutDo is null or of another class, type stays 0 and the message carries false.
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBGetverificationcodeResponse) {
            MtopMilavanStationProxyBGetverificationcodeResponse mtopMilavanStationProxyBGetverificationcodeResponse =(MtopMilavanStationProxyBGetverificationcodeResponse) baseOutDo;
            // A missing data block and a false model both post SEND_MOBILE_BUSINESS_FAILED with
            // false; only a true model gives SEND_MOBILE_BUSINESS_SUCCESS.
            if(mtopMilavanStationProxyBGetverificationcodeResponse.getData()!=null){
                isSendSucc=mtopMilavanStationProxyBGetverificationcodeResponse.getData().isModel();
                if(isSendSucc){
                    type=MtopStatusConstants.SEND_MOBILE_BUSINESS_SUCCESS;
                }else{
                    type=MtopStatusConstants.SEND_MOBILE_BUSINESS_FAILED;
                }
            }else{
                type=MtopStatusConstants.SEND_MOBILE_BUSINESS_FAILED;
            }

        }
        // isSendSucc is autoboxed to a Boolean, so a receiver of SEND_MOBILE_BUSINESS_FAILED must
        // check the object's class before casting it.
        Message msg = mHandler.obtainMessage(type, isSendSucc);
        mHandler.sendMessage(msg);
    }
}
