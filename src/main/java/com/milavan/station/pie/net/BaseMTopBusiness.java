/*
 * Runs one MTOP RemoteBusiness request at a time, with options fixed at construction: GET by
 * default, plus optional cache, login UI and wua. Each public startRequest delegates to a private
 * overload. That overload first cancels and detaches any previous request, then builds a new
 * RemoteBusiness from the data object or MtopRequest plus the app's ttid. It applies the options,
 * registers the stored listener if it is still set, and starts the request. destroy clears the
 * listener's handler and the listener, and cancels the request in flight except in the cache case
 * noted below.
 */
package com.milavan.station.pie.net;

import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.utils.AppUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class BaseMTopBusiness {

    /**
     * Holds only the most recent request. It is null before the first start and after the request
     * is destroyed.
     */
    private RemoteBusiness mRemoteBusiness;
    /**
     * Passed to every request started here. Once destroy nulls it, later requests run with no
     * listener registered.
     */
    private BaseRemoteBusinessListener mMTopBusinessListener;

    private boolean mIsUseCache;
    private boolean mShowLoginUI;
    private MethodEnum mRequestMode;
    private boolean mIsUseWua;

    /**
     * These three constructors always use GET; only the MethodEnum constructor can choose another
     * method.
     */
    public BaseMTopBusiness(boolean isUseCache, boolean showLoginUI, BaseRemoteBusinessListener mTopBusinessListener) {
        this.mIsUseCache = isUseCache;
        this.mShowLoginUI = showLoginUI;
        this.mRequestMode = MethodEnum.GET;
        this.mIsUseWua = false;
        this.mMTopBusinessListener = mTopBusinessListener;
    }

    public BaseMTopBusiness(boolean isUseCache, boolean showLoginUI, boolean isUseWua, BaseRemoteBusinessListener mTopBusinessListener) {
        this.mIsUseCache = isUseCache;
        this.mShowLoginUI = showLoginUI;
        this.mRequestMode = MethodEnum.GET;
        this.mIsUseWua = isUseWua;
        this.mMTopBusinessListener = mTopBusinessListener;
    }


    /**
     * @param mTopBusinessListener BaseRemoteBusinessListener
     */
    public BaseMTopBusiness(BaseRemoteBusinessListener mTopBusinessListener) {
        this.mIsUseCache = false;
        this.mShowLoginUI = false;
        this.mRequestMode = MethodEnum.GET;
        this.mIsUseWua = false;
        this.mMTopBusinessListener = mTopBusinessListener;
    }

    /**
     * @param methodEnum MethodEnum.POST | MethodEnum.GET
     */
    public BaseMTopBusiness(MethodEnum methodEnum, BaseRemoteBusinessListener mTopBusinessListener) {
        this.mIsUseCache = false;
        this.mShowLoginUI = false;
        this.mRequestMode = methodEnum;
        this.mIsUseWua = false;
        this.mMTopBusinessListener = mTopBusinessListener;
    }



    /**
     * @param mtopDO IMTOPDataObject
     * @param mOutDoOBJ Class
     */
    public void startRequest(IMTOPDataObject mtopDO, Class<?> mOutDoOBJ, int requestCode) {
        // The request code is passed on to RemoteBusiness.startRequest together with the output
        // class.
        this.startRequest(mtopDO, mOutDoOBJ, mMTopBusinessListener, requestCode);
    }

    /**
     * @param mtopDO IMTOPDataObject
     * @param mOutDoOBJ Class
     */
    public void startRequest(IMTOPDataObject mtopDO, Class<?> mOutDoOBJ) {
        this.startRequest(mtopDO, mOutDoOBJ, mMTopBusinessListener);
    }

    public void startRequest(MtopRequest request, Class<?> mOutDoOBJ) {
        this.startRequest(request, mOutDoOBJ, mMTopBusinessListener);
    }

    /**
     * Cancelling first keeps this object tracking a single request, so starting again drops the
     * earlier one.
     */
    private void startRequest(IMTOPDataObject mTOPDataObject, Class<?> mOutDoOBJ, BaseRemoteBusinessListener mTopBusinessListener) {
        /** 销毁上一次请求 资源 */
        this.destroyPreRequest();

        mRemoteBusiness = RemoteBusiness.build(mTOPDataObject,AppUtil.getTtid(GrabPieApplication.getApplication()));

        mRemoteBusiness.showLoginUI(mShowLoginUI);
        mRemoteBusiness.reqMethod(mRequestMode);

        if (mIsUseCache) {
            mRemoteBusiness.useCache();
        }
        if (mIsUseWua) {
            mRemoteBusiness.useWua();
        }

        // After destroy this field is null, so the check skips registration and the request starts
        // without a listener.
        if (null != mTopBusinessListener) mRemoteBusiness.registeListener(mTopBusinessListener);

        mRemoteBusiness.startRequest(mOutDoOBJ);
    }

    private void startRequest(IMTOPDataObject mTOPDataObject, Class<?> mOutDoOBJ, BaseRemoteBusinessListener mTopBusinessListener, int requestType) {
        /** 销毁上一次请求 资源 */
        this.destroyPreRequest();

        mRemoteBusiness = RemoteBusiness.build(mTOPDataObject,AppUtil.getTtid(GrabPieApplication.getApplication()));

        mRemoteBusiness.showLoginUI(mShowLoginUI);
        mRemoteBusiness.reqMethod(mRequestMode);

        if (mIsUseCache) {
            mRemoteBusiness.useCache();
        }
        if (mIsUseWua) {
            mRemoteBusiness.useWua();
        }

        if (null != mTopBusinessListener) mRemoteBusiness.registeListener(mTopBusinessListener);

        mRemoteBusiness.startRequest(requestType, mOutDoOBJ);
    }

    /**
     * Builds from a ready MtopRequest instead of a data object; the remaining steps match the
     * other overloads.
     */
    private void startRequest(MtopRequest request, Class<?> mOutDoOBJ, BaseRemoteBusinessListener mTopBusinessListener) {
        /** 销毁上一次请求 资源 */
        this.destroyPreRequest();

        mRemoteBusiness = RemoteBusiness.build(request,AppUtil.getTtid(GrabPieApplication.getApplication()));

        mRemoteBusiness.showLoginUI(mShowLoginUI);
        mRemoteBusiness.reqMethod(mRequestMode);

        if (mIsUseCache) {
            mRemoteBusiness.useCache();
        }
        if (mIsUseWua) {
            mRemoteBusiness.useWua();
        }

        if (null != mTopBusinessListener) mRemoteBusiness.registeListener(mTopBusinessListener);

        mRemoteBusiness.startRequest(mOutDoOBJ);
    }

    /***
     * 完全销毁 资源
     */
    public void destroy() {
        // Clears the listener's handler, drops the listener, then always cancels the current
        // request.
        if (null != mMTopBusinessListener) {
            mMTopBusinessListener.mHandler = null;
            mMTopBusinessListener = null;
        }
        this.destroyPreRequest();
    }

    /**
     * 强制销毁
     *
     * @param cancelRequest - 是否强制取消 Mtop 请求
     */
    public void destroy(boolean cancelRequest) {
        if (null != mMTopBusinessListener) {
            mMTopBusinessListener.mHandler = null;
            mMTopBusinessListener = null;
        }
        // With cache on and cancelRequest false, the request is left running. Its listener stays
        // registered but now has mHandler null, so a network error posts no message. With cache
        // off, the request is cancelled even when cancelRequest is false.
        if (!mIsUseCache || cancelRequest) this.destroyPreRequest();
    }

    /**
     * 销毁前一请求
     */
    private void destroyPreRequest() {
        // Clears the listener field before cancelling, then drops the reference so the next start
        // builds a fresh RemoteBusiness. When nothing is held, this does nothing.
        if (null != mRemoteBusiness) {
            mRemoteBusiness.listener = null;
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness = null;
        }
    }
}
