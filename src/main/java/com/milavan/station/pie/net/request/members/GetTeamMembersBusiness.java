/*
 * Starts the team-member list call. getTeamMembers sends an empty request tagged with request type
 * 80022, and the GetTeamMembersBusinessListener built in the constructor posts the reply to the
 * caller's Handler.
 */
package com.milavan.station.pie.net.request.members;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.members.MtopMilavanStationProxyBGetteammemberRequest;
import com.milavan.station.pie.net.mtop.members.MtopMilavanStationProxyBGetteammemberResponse;

/**
 * 获取团队成员
 */
public class GetTeamMembersBusiness extends BaseMTopBusiness {
    private static final int REQUEST_TYPE = 80022;

    public GetTeamMembersBusiness(Handler handler, Context context) {
        super(false, true, new GetTeamMembersBusinessListener(handler, context));
    }

    public void getTeamMembers() {
        MtopMilavanStationProxyBGetteammemberRequest request = new MtopMilavanStationProxyBGetteammemberRequest();
        // The listener posts a successful reply under 80021 rather than this value, so handlers
        // must watch for both codes.
        startRequest(request, MtopMilavanStationProxyBGetteammemberResponse.class, REQUEST_TYPE);
    }
}
