/*
 * Turns MTOP callbacks for the wait-for-take list into Handler messages. onError copies the
 * response's api, ret, response code, message and version into a BaseErrorResponse and posts it
 * under the request code given to startRequest. onSuccess unwraps the model into a HistoryMainDTO
 * and posts it. Both post through mHandler from BaseRemoteBusinessListener, so the handling code
 * runs on that handler's looper thread.
 */
package com.milavan.station.pie.net.request.undone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.HistoryMainDTO;
import com.milavan.station.pie.net.mtop.undone.MtopMilavanStationProxyBWaitfortakelistResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AllUndoneTaskBusinessListener extends BaseRemoteBusinessListener {


    public AllUndoneTaskBusinessListener(Handler handler,Context context){
        super(handler,context);
    }

    @Override
    public void onError(MtopResponse response, Object reqContext, int requestCode) {
        BaseErrorResponse baseErrorResponse = new BaseErrorResponse();
        baseErrorResponse.setApi(response.getApi());
        baseErrorResponse.setRet(response.getRet());
        baseErrorResponse.setResponseCode(response.getResponseCode());
        baseErrorResponse.setRetMsg(response.getRetMsg());
        baseErrorResponse.setV(response.getV());

        // The message's what is the request code, so for AllUndoneTaskBusiness the handler
        // receives ALL_UNDONE_TASK_BUSINESS_FAILED with a BaseErrorResponse as obj.
        Message message = mHandler.obtainMessage(requestCode,baseErrorResponse);

        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object reqContext) {
        HistoryMainDTO historyMainDTO = null;

        // If baseOutDo is null or of another type, what stays 0 and obj stays null, so a handler
        // must not treat what 0 as a result.
        int what = 0;

        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBWaitfortakelistResponse) {
            MtopMilavanStationProxyBWaitfortakelistResponse mtopMilaVanResponse = (MtopMilavanStationProxyBWaitfortakelistResponse) baseOutDo;

            // Missing data still yields what ALL_UNDONE_TASK_BUSINESS_SUCCESS but with a null
            // HistoryMainDTO, so the handler must accept a null obj.
            if (null != mtopMilaVanResponse.getData()) {
                historyMainDTO = mtopMilaVanResponse.getData().getModel();
            }
            what = MtopStatusConstants.ALL_UNDONE_TASK_BUSINESS_SUCCESS;
        }

        // obtainMessage takes a Message from the pool, and sendMessage queues it, so the handler
        // runs later rather than inside this callback.
        Message message = mHandler.obtainMessage(what,historyMainDTO);

        mHandler.sendMessage(message);
    }
}
