/*
 * Sorts MTOP callbacks before subclasses see them. A system error becomes a session-expired local
 * broadcast, a handler message for network failures, or an ordinary onError. Successes from an
 * expired cache are passed on only once per unbroken run of such responses. Subclasses implement
 * just the two abstract methods, which take their parameters in a different order.
 */
package com.milavan.station.pie.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.station.pie.etc.AppConstants;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseRemoteBusinessListener implements IRemoteBaseListener {
    protected Handler mHandler;
    protected Context mContext;
    public BaseRemoteBusinessListener(Handler handler,Context context) {
        mHandler = handler;
        mContext = context;
    }
    /**
     * Leaves mHandler null, so listeners built this way post nothing on network errors.
     */
    public BaseRemoteBusinessListener(Context context){
        mContext = context;
    }


    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
        if (mtopResponse.isSessionInvalid()) {
            //session过期,发送广播
            Intent intent = new Intent();
            intent.setAction("com.milavan.GrabOnePie.SESSION_EXPIRED");
            // Without a context, the session-expired broadcast is skipped.
            if (mContext != null) LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else if (mtopResponse.isNetworkError()) {
            // 网络问题
            // Network errors post NETWORK_REQUEST_FAILED, but only when a handler is set.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(AppConstants.NETWORK_REQUEST_FAILED);
                mHandler.sendMessage(msg);
            }
        } else {
            onError(requestType, mtopResponse, o);
        }
    }

    /**
     * Set after an expired-cache success has been handled, and reset by a success from any other
     * source.
     */
    private boolean isExipirdCache;

    @Override
    public void onSuccess(int what, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Example: an expired cache, another expired cache, then a network response give two
        // subclass calls, for the first and the third.
        if (mtopResponse.getSource().equals(MtopResponse.ResponseSource.EXPIRED_CACHE)) {
            // 过期缓存只回调一次
            if (!isExipirdCache) {
                // cache数据更新视图
                onSuccess(mtopResponse, baseOutDo,o);
            }
            isExipirdCache = true;
        } else {
            isExipirdCache = false;
            // 网络数据更新视图
            onSuccess(mtopResponse, baseOutDo, o);
        }
    }

    /**
     * Forwards to the abstract onError with the request type moved last. System errors that are
     * neither session nor network errors also end up here.
     */
    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object o) {
        onError(mtopResponse, o, requestType);
    }


    public abstract void onError(MtopResponse mtopResponse, Object o, int requestType);

    public abstract void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o);
}
