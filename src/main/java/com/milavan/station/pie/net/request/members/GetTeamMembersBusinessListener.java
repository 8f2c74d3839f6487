/*
 * Turns the team-member call's outcome into a Handler message. onError copies the MtopResponse's
 * api, ret, response code, message and version into a BaseErrorResponse and posts it under the
 * request type it was given. onSuccess posts the member list under 80021.
 */
package com.milavan.station.pie.net.request.members;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.station.pie.net.mtop.members.MtopMilavanStationProxyBGetteammemberResponse;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetTeamMembersBusinessListener extends BaseRemoteBusinessListener {
    public GetTeamMembersBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
    }

    @Override
    public void onError(MtopResponse response, Object object, int requestType) {
        // Only these five fields reach the Handler; the MtopResponse itself is not forwarded.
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
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object object) {
        int requestType = 0;
        List<UserInfo> result = null;
        // A reply of another type leaves what at 0 and obj null. A matching reply without data
        // still posts 80021, but with a null list, so handlers must null-check obj.
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBGetteammemberResponse) {
            MtopMilavanStationProxyBGetteammemberResponse teamMemberResponse = (MtopMilavanStationProxyBGetteammemberResponse) baseOutDo;
            if (teamMemberResponse.getData() != null) {
                result = teamMemberResponse.getData().getModel();
            }
            requestType = 80021;
        }
        Message msg = mHandler.obtainMessage(requestType, result);
        mHandler.sendMessage(msg);
    }
}
