package com.milavan.station.pie.net.request.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.mtop.update.MtopAtlasGetBaseUpdateListResponse;
import com.milavan.station.pie.net.mtop.update.MtopAtlasGetBaseUpdateListResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AppUpdateQueryBusinessListener extends BaseRemoteBusinessListener {


    public AppUpdateQueryBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object pie, int requestCode) {
        // requestCode is ignored here. Errors always post 80002 with no obj, matching the
        // empty-data case in onSuccess.
        int what = 80002;

        Message message = mHandler.obtainMessage(what);

        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object pie) {
        // Starts true and is only overwritten when baseOutDo is the expected response type.
        boolean hasAvailableUpdate = true;

        int what = 0;

        if (baseOutDo != null && baseOutDo instanceof MtopAtlasGetBaseUpdateListResponse) {
            MtopAtlasGetBaseUpdateListResponse mtopMilaVanResponse = (MtopAtlasGetBaseUpdateListResponse) baseOutDo;

            if (null != mtopMilaVanResponse.getData()) {
                MtopAtlasGetBaseUpdateListResponseData mtopAtlasGetBaseUpdateListResponseData = mtopMilaVanResponse.getData();
                hasAvailableUpdate = mtopAtlasGetBaseUpdateListResponseData.isHasAvailableUpdate();
                // 80001 carries the server's flag as a boxed Boolean. Null data sends 80002 with
                // false.
                what = 80001;
            } else {
                hasAvailableUpdate = false;
                what = 80002;
            }
        }

        Message message = mHandler.obtainMessage(what, hasAvailableUpdate);

        mHandler.sendMessage(message);
    }
}
