package com.milavan.station.pie.net.request.my;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.my.MtopMilavanStationProxyBSelfinfoRequest;
import com.milavan.station.pie.net.mtop.my.MtopMilavanStationProxyBSelfinfoResponse;

public class PersonalInformationBusiness extends BaseMTopBusiness {
	public PersonalInformationBusiness(Handler handler, Context context) {
		super(false,true,new PersonalInformationBusinessListener(handler,context));
	}

	/**
	 * Requests the user's own info. The listener answers with GET_USER_INFO_BUSINESS_SUCCESS and a
	 * UserInfo, or with GET_USER_INFO_BUSINESS_FAILED and null. GET_USER_INFO_BUSINESS_FAILED is
	 * also this request's start code.
	 */
	public void getPersonalInformationMsg(){
		MtopMilavanStationProxyBSelfinfoRequest request=new MtopMilavanStationProxyBSelfinfoRequest();
		startRequest(request,MtopMilavanStationProxyBSelfinfoResponse.class,MtopStatusConstants.GET_USER_INFO_BUSINESS_FAILED);
	}
}
