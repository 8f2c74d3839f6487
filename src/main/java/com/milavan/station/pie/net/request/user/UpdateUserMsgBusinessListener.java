/*
 * Turns profile-update callbacks into Handler messages. onError posts a BaseErrorResponse under
 * the request code, which is UPDATE_USER_INFO_BUSINESS_FAILED. onSuccess reduces the body to its
 * boolean model and posts SUCCESS or FAILED together with that Boolean. As a result,
 * UPDATE_USER_INFO_BUSINESS_FAILED can arrive with either a BaseErrorResponse obj after an error
 * or Boolean false after a rejected update, so handlers must check the obj type before casting.
 */
package com.milavan.station.pie.net.request.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.mtop.user.MtopMilavanStationProxyBUpdateuserinfoResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UpdateUserMsgBusinessListener extends BaseRemoteBusinessListener {

    public UpdateUserMsgBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object reqContext, int requestCode) {
        BaseErrorResponse baseErrorResponse = new BaseErrorResponse();
        baseErrorResponse.setApi(response.getApi());
        baseErrorResponse.setRet(response.getRet());
        baseErrorResponse.setResponseCode(response.getResponseCode());
        baseErrorResponse.setRetMsg(response.getRetMsg());
        baseErrorResponse.setV(response.getV());

        // The request code becomes what, and the error details travel in obj for the handler to
        // show or log.
        Message message = mHandler.obtainMessage(requestCode,baseErrorResponse);

        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object reqContext) {
        // sendSuccess starts false, so a null or unmatched body posts what 0 with Boolean.FALSE.
        boolean sendSuccess = false;

        int what = 0;

        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBUpdateuserinfoResponse) {
            MtopMilavanStationProxyBUpdateuserinfoResponse mtopMilaVanResponse = (MtopMilavanStationProxyBUpdateuserinfoResponse) baseOutDo;

            if(null != mtopMilaVanResponse.getData()){
                sendSuccess = mtopMilaVanResponse.getData().isModel();

                // Only a true model gives UPDATE_USER_INFO_BUSINESS_SUCCESS. A false model or
                // missing data gives UPDATE_USER_INFO_BUSINESS_FAILED.
                if(sendSuccess){
                    what = MtopStatusConstants.UPDATE_USER_INFO_BUSINESS_SUCCESS;
                }else{
                    what = MtopStatusConstants.UPDATE_USER_INFO_BUSINESS_FAILED;
                }
            }else{
                what = MtopStatusConstants.UPDATE_USER_INFO_BUSINESS_FAILED;
            }
        }

        // The boolean is boxed into obj. On the success path it is always true, and on the
        // failed-data paths it is always false.
        Message message = mHandler.obtainMessage(what,sendSuccess);

        mHandler.sendMessage(message);
    }
}
