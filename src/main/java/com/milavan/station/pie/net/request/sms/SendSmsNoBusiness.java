package com.milavan.station.pie.net.request.sms;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.sms.MtopMilavanStationProxyBGetverificationcodeRequest;
import com.milavan.station.pie.net.mtop.sms.MtopMilavanStationProxyBGetverificationcodeResponse;

public class SendSmsNoBusiness extends BaseMTopBusiness {
	public SendSmsNoBusiness(Handler handler, Context context) {
		super(false,true,new SendSmsNoBusinessListener(handler,context));
	}

	/**
	 * Asks for a verification code to be sent to the given mobile number. The listener answers
	 * SEND_MOBILE_BUSINESS_SUCCESS on success and SEND_MOBILE_BUSINESS_FAILED on any failure.
	 */
	public void sendPhoneNo(String mobile){
		MtopMilavanStationProxyBGetverificationcodeRequest request=new MtopMilavanStationProxyBGetverificationcodeRequest();
		request.setMobile(mobile);
		startRequest(request,MtopMilavanStationProxyBGetverificationcodeResponse.class,MtopStatusConstants.SEND_MOBILE_BUSINESS_FAILED);
	}
}
