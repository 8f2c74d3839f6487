/*
 * Maps update-query callbacks to three outcomes posted to the handler. GET_APP_UPDATE_SUCCESS
 * carries the server's flag. GET_APP_UPDATE_FAILED carries false when data is null and no obj at
 * all on error. What 0 with true is sent when the body is null or of another type. Handlers must
 * check what before reading obj, because obj can be absent.
 */
package com.milavan.station.pie.net.request.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.mtop.update.MtopAtlasGetBaseUpdateListResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AppUpdateQueryBusinessListener extends BaseRemoteBusinessListener {


    public AppUpdateQueryBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object reqContext, int requestCode) {
        // requestCode is ignored here. Errors always post GET_APP_UPDATE_FAILED with no obj,
        // matching the empty-data case in onSuccess.
        Message message = mHandler.obtainMessage(MtopStatusConstants.GET_APP_UPDATE_FAILED);

        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object reqContext) {
        // The flag starts true, so the unmatched-body path posts what 0 with Boolean.TRUE as obj.
        boolean hasAvailableUpdate = true;

        int what = 0;

        if (baseOutDo != null && baseOutDo instanceof MtopAtlasGetBaseUpdateListResponse) {
            MtopAtlasGetBaseUpdateListResponse mtopMilaVanResponse = (MtopAtlasGetBaseUpdateListResponse) baseOutDo;

            if (null != mtopMilaVanResponse.getData()) {
                hasAvailableUpdate = mtopMilaVanResponse.getData().isHasAvailableUpdate();
                // GET_APP_UPDATE_SUCCESS carries the server's flag as a boxed Boolean. Null data
                // sends GET_APP_UPDATE_FAILED with false.
                what = MtopStatusConstants.GET_APP_UPDATE_SUCCESS;
            } else {
                hasAvailableUpdate = false;
                what = MtopStatusConstants.GET_APP_UPDATE_FAILED;
            }
        }

        // The primitive is autoboxed into Message.obj, so the handler must cast obj to Boolean.
        Message message = mHandler.obtainMessage(what, hasAvailableUpdate);

        mHandler.sendMessage(message);
    }
}
