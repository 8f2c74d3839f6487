/*
 * Sends a user-profile update built from an UpdateUserInfoParam and reports the result through
 * UpdateUserMsgBusinessListener. updateUserInfo copies six fields one to one into the MTOP
 * request: name, picture URL, mobile, gender, student id and verify code. It then starts the
 * request, and the outcome comes back as a Handler message.
 */
package com.milavan.station.pie.net.request.user;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.user.MtopMilavanStationProxyBUpdateuserinfoRequest;
import com.milavan.station.pie.net.mtop.user.MtopMilavanStationProxyBUpdateuserinfoResponse;
import com.milavan.station.pie.net.param.UpdateUserInfoParam;

public class UpdateUserMsgBusiness extends BaseMTopBusiness {

    /**
     * Like the other request classes, it passes false and true to BaseMTopBusiness, together with
     * a listener bound to the caller's handler.
     */
    public UpdateUserMsgBusiness(Handler handler, Context context) {
        super(false, true, new UpdateUserMsgBusinessListener(handler, context));
    }

    /**
     * updateUserInfoParam must be non-null, since its getters are called directly. Nothing is
     * validated here, so empty or null field values go to the server as they are.
     */
    public void updateUserInfo(UpdateUserInfoParam updateUserInfoParam){
        MtopMilavanStationProxyBUpdateuserinfoRequest mtopMilavanStationProxyBUpdateuserinfoRequest = new MtopMilavanStationProxyBUpdateuserinfoRequest();
        mtopMilavanStationProxyBUpdateuserinfoRequest.setName(updateUserInfoParam.getName());
        mtopMilavanStationProxyBUpdateuserinfoRequest.setPicUrl(updateUserInfoParam.getPicUrl());
        mtopMilavanStationProxyBUpdateuserinfoRequest.setMobile(updateUserInfoParam.getMobile());
        mtopMilavanStationProxyBUpdateuserinfoRequest.setGender(updateUserInfoParam.getGender());
        mtopMilavanStationProxyBUpdateuserinfoRequest.setStudentId(updateUserInfoParam.getStudentId());
        mtopMilavanStationProxyBUpdateuserinfoRequest.setVerifyCode(updateUserInfoParam.getVerifyCode());
        // Request code UPDATE_USER_INFO_BUSINESS_FAILED matches the failure code the listener
        // posts.
        startRequest(mtopMilavanStationProxyBUpdateuserinfoRequest, MtopMilavanStationProxyBUpdateuserinfoResponse.class, MtopStatusConstants.UPDATE_USER_INFO_BUSINESS_FAILED);
    }
}
