/*
 * Sends the login user query and routes the reply to a LoginUserQueryBusinessListener built from
 * the caller's Handler and Context. queryLoginUser hands LOGIN_BUSINESS_FAILED to startRequest as
 * its status code.
 */
package com.milavan.station.pie.net.request.login;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.login.MtopMilavanStationProxyBLoginRequest;
import com.milavan.station.pie.net.mtop.login.MtopMilavanStationProxyBLoginResponse;

public class LoginUserQueryBusiness extends BaseMTopBusiness {

    public LoginUserQueryBusiness(Handler mHandler, Context context) {
        super(false, true, new LoginUserQueryBusinessListener(mHandler, context));
    }

    /**
     * The listener also uses LOGIN_BUSINESS_FAILED for a success that has no user model.
     */
    public void queryLoginUser() {
        // The request carries only its default fields, because nothing is set on it before
        // sending.
        MtopMilavanStationProxyBLoginRequest request = new MtopMilavanStationProxyBLoginRequest();
        startRequest(request, MtopMilavanStationProxyBLoginResponse.class, MtopStatusConstants.LOGIN_BUSINESS_FAILED);
    }
}
