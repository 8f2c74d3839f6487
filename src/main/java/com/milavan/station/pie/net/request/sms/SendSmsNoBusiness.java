package com.milavan.station.pie.net.request.sms;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.sms.MtopMilavanStationProxyBGetverificationcodeRequest;
import com.milavan.station.pie.net.mtop.sms.MtopMilavanStationProxyBGetverificationcodeResponse;

public class SendSmsNoBusiness extends BaseMTopBusiness {
	public SendSmsNoBusiness(Handler handler, Context context) {
		super(false,true,new SendSmsNoBusinessListener(handler,context));
	}

	/**
	 * Asks for a verification code to be sent to the given mobile number. The listener answers
	 * 80005 on success and 80006 on any failure.
	 */
	public void sendPhoneNo(String mobile){
		MtopMilavanStationProxyBGetverificationcodeRequest request=new MtopMilavanStationProxyBGetverificationcodeRequest();
		request.setMobile(mobile);
		startRequest(request,MtopMilavanStationProxyBGetverificationcodeResponse.class,80006);
	}
}
