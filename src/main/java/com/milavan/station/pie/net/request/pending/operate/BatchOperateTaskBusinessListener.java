/*
 * Turns the batch operation's outcome into a Handler message. onError posts a BaseErrorResponse
 * built from the MtopResponse under the request type it receives. onSuccess posts the reply's
 * numeric model under 80019.
 */
package com.milavan.station.pie.net.request.pending.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milavan.station.pie.net.BaseRemoteBusinessListener;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.mtop.pending.batch.MtopMilavanStationProxyBBatchOperatePackageResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BatchOperateTaskBusinessListener extends BaseRemoteBusinessListener {
    public BatchOperateTaskBusinessListener(Handler mHandler, Context mContext) {
        super(mHandler, mContext);
    }

    @Override
    public void onError(MtopResponse response, Object object, int requestType) {
        BaseErrorResponse baseErrorResponse = new BaseErrorResponse();
        baseErrorResponse.setApi(response.getApi());
        baseErrorResponse.setRet(response.getRet());
        baseErrorResponse.setResponseCode(response.getResponseCode());
        baseErrorResponse.setRetMsg(response.getRetMsg());
        baseErrorResponse.setV(response.getV());
        Message msg = mHandler.obtainMessage(requestType, baseErrorResponse);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object object) {
        int requestType = 0;
        // The model is checked for null before it is unboxed into this int, so a missing model
        // yields 0 instead of throwing. A result of 0 can therefore also mean an empty reply.
        int result = 0;
        if (baseOutDo != null && baseOutDo instanceof MtopMilavanStationProxyBBatchOperatePackageResponse) {
            MtopMilavanStationProxyBBatchOperatePackageResponse batchResponse = (MtopMilavanStationProxyBBatchOperatePackageResponse) baseOutDo;
            if (batchResponse.getData() != null && batchResponse.getData().getModel() != null) {
                result = batchResponse.getData().getModel();
            }
            requestType = 80019;
        }
        // obj is boxed to an Integer and is never null. A reply of another type sends what 0 with
        // obj 0; a matching one sends 80019.
        Message msg = mHandler.obtainMessage(requestType, result);
        mHandler.sendMessage(msg);
    }
}
