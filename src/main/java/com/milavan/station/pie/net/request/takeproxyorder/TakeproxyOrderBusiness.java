package com.milavan.station.pie.net.request.takeproxyorder;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.takeproxyorder.MtopMilavanStationProxyBTakeproxyorderRequest;
import com.milavan.station.pie.net.mtop.takeproxyorder.MtopMilavanStationProxyBTakeproxyorderResponse;

public class TakeproxyOrderBusiness extends BaseMTopBusiness {
	public TakeproxyOrderBusiness(Handler handler, Context context) {
		super(false,true,new TakeproxyOrderBusinessListener(handler,context));
	}

	/**
	 * Grabs a proxy order for the given station and order code. A result of the expected type is
	 * posted as GRAB_TAKEPROXYORDER_BUSINESS_SUCCESS with a Boolean.
	 */
	public void grabTakeproxyOrder(long stationId,String proxyOrderCode){
		MtopMilavanStationProxyBTakeproxyorderRequest request=new MtopMilavanStationProxyBTakeproxyorderRequest();
		request.setStationId(stationId);
		request.setProxyOrderCode(proxyOrderCode);
		startRequest(request,MtopMilavanStationProxyBTakeproxyorderResponse.class,MtopStatusConstants.GRAB_TAKEPROXYORDER_BUSINESS_FAILED);
	}
}
