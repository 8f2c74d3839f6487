/*
 * Asks the update service whether a newer app build exists, and lets
 * AppUpdateQueryBusinessListener turn the reply into a message that carries a Boolean. query takes
 * no arguments and fills the request only from constant literals, so every call sends an identical
 * request.
 */
package com.milavan.station.pie.net.request.update;

import android.content.Context;
import android.os.Handler;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.mtop.update.MtopAtlasGetBaseUpdateListRequest;
import com.milavan.station.pie.net.mtop.update.MtopAtlasGetBaseUpdateListResponse;

public class AppUpdateQueryBusiness extends BaseMTopBusiness {


    /**
     * The listener created here is the only path by which this query's result reaches the caller's
     * handler.
     */
    public AppUpdateQueryBusiness(Handler handler, Context context) {
        super(false, true, new AppUpdateQueryBusinessListener(handler, context));
    }

    public void query(){
        MtopAtlasGetBaseUpdateListRequest mtopAtlasGetBaseUpdateListRequest = new MtopAtlasGetBaseUpdateListRequest();
        // Every field set below is a literal. None is read from the installed package, the device
        // or the user, so changing what is reported means editing these lines.
        mtopAtlasGetBaseUpdateListRequest.setAndroidVersion("0");
        mtopAtlasGetBaseUpdateListRequest.setNetStatus(0L);
        mtopAtlasGetBaseUpdateListRequest.setGroup("1");
        mtopAtlasGetBaseUpdateListRequest.setName("milavan");
        mtopAtlasGetBaseUpdateListRequest.setBrand("dd");
        mtopAtlasGetBaseUpdateListRequest.setCity("ddd");
        mtopAtlasGetBaseUpdateListRequest.setLocale("dde");
        mtopAtlasGetBaseUpdateListRequest.setMd5("ddd");
        mtopAtlasGetBaseUpdateListRequest.setUserId("1222233");
        mtopAtlasGetBaseUpdateListRequest.setVersion("eee");

        // GET_APP_UPDATE_FAILED is the request code. The listener also posts GET_APP_UPDATE_FAILED
        // on error and when data is absent.
        startRequest(mtopAtlasGetBaseUpdateListRequest, MtopAtlasGetBaseUpdateListResponse.class, MtopStatusConstants.GET_APP_UPDATE_FAILED);

    }


}
