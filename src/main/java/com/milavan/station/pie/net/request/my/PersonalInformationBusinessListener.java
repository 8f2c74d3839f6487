/*
 * Turns the result of the self-info call into one message on the Handler passed in: onError posts
 * a BaseErrorResponse under the request type it is given, and onSuccess posts a UserInfo or null
 * under a status code. Both send through mHandler from BaseRemoteBusinessListener, so the receiver
 * handles the result on that Handler's thread.
 */
package com.milavan.station.pie.net.request.my;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.station.pie.net.mtop.my.MtopMilavanStationProxyBSelfinfoResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PersonalInformationBusinessListener extends BaseRemoteBusinessListener {

    public PersonalInformationBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object obj, int requestType) {
        // Copies the api, ret, response code, message and version into a new BaseErrorResponse, so
        // the receiver gets those fields and not the MtopResponse itself.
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
        // Stays 0 when baseOutDo is null or of another class, so the handler then gets what 0 with
        // a null object instead of either status code.
        int type=0;
        UserInfo userinfo=null;
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBSelfinfoResponse) {
            MtopMilavanStationProxyBSelfinfoResponse mtopMilavanStationProxyBSelfinfoResponse= (MtopMilavanStationProxyBSelfinfoResponse) baseOutDo;
            // A missing data block and a null model both end as GET_USER_INFO_BUSINESS_FAILED with
            // a null object, so the receiver cannot tell these two cases apart.
            if(mtopMilavanStationProxyBSelfinfoResponse.getData()!=null){
                userinfo=mtopMilavanStationProxyBSelfinfoResponse.getData().getModel();
                if(userinfo!=null){
                    type=MtopStatusConstants.GET_USER_INFO_BUSINESS_SUCCESS;
                }else{
                    type=MtopStatusConstants.GET_USER_INFO_BUSINESS_FAILED;
                }
            }else{
                type=MtopStatusConstants.GET_USER_INFO_BUSINESS_FAILED;
            }
        }
        Message msg = mHandler.obtainMessage(type, userinfo);
        mHandler.sendMessage(msg);
    }
}
