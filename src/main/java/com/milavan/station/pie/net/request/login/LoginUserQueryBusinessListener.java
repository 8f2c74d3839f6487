/*
 * Turns the results of the login user query into Handler messages. onError sends an empty message
 * under the what code it was given. Unlike the history listener, it attaches no error details.
 * onSuccess unwraps a ManWrappedInfo from a login response and sends it as obj. The what code
 * depends on whether data and the model are present.
 */
package com.milavan.station.pie.net.request.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.ManWrappedInfo;
import com.milavan.station.pie.net.mtop.login.MtopMilavanStationProxyBLoginResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LoginUserQueryBusinessListener extends BaseRemoteBusinessListener {

    public LoginUserQueryBusinessListener(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    public void onError(MtopResponse response, Object reqContext, int handlerWhat) {
        // obj stays null, so a handler receiving this message cannot read the api, ret code or
        // message of the failure.
        Message msg = mHandler.obtainMessage(handlerWhat);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo mtopBaseOutDo, Object reqContext) {
        ManWrappedInfo model = null;
        // LOGIN_BUSINESS_SUCCESS is sent only when a user model is present. A missing data or model
        // gives LOGIN_BUSINESS_FAILED, and a result of another type leaves tag at 0.
        int tag = 0;
        if (mtopBaseOutDo != null && mtopBaseOutDo instanceof MtopMilavanStationProxyBLoginResponse) {
            MtopMilavanStationProxyBLoginResponse stationProxyBLoginResponse = (MtopMilavanStationProxyBLoginResponse) mtopBaseOutDo;
            if (stationProxyBLoginResponse.getData() != null) {
                model = stationProxyBLoginResponse.getData().getModel();

                if (model != null) {
                    tag = MtopStatusConstants.LOGIN_BUSINESS_SUCCESS;
                }else{
                    tag = MtopStatusConstants.LOGIN_BUSINESS_FAILED;
                }
            }else{
                tag = MtopStatusConstants.LOGIN_BUSINESS_FAILED;
            }
        }

        // model reaches the handler as msg.obj only on the LOGIN_BUSINESS_SUCCESS path. For
        // example, data present with a null model gives what LOGIN_BUSINESS_FAILED and a null obj.
        Message msg = mHandler.obtainMessage(tag, model);
        mHandler.sendMessage(msg);
    }
}
