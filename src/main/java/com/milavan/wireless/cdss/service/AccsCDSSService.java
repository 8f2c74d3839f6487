/*
 * Receives ACCS push-service callbacks and acts only on those carrying the CDSS service id. In
 * onData, an incoming push is decoded as UTF-8 and passed to SyncFacade.notifyUpdate, after
 * ensureContext has given CDSSContext an application context. Send results from onSendData and
 * onResponse both pass through resultForSend. It counts success (code 200) or failure with Tracer,
 * then runs callListener on DoradoExecutorService. callListener splits the dataId into topics and
 * a request id, and notifies the ChannelResponseListener registered for that topic only for send
 * events that carry exactly one topic.
 */
package com.milavan.wireless.cdss.service;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.utils.LOG;
import com.milavan.wireless.cdss.utils.Tracer;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 类<code>AccsCDSSService</code> 接收accs通道的数据与发送结果
 *
 */
public class AccsCDSSService extends TaoBaseService {
    /**
     * Tags which callback produced a result, since onSendData and onResponse share resultForSend.
     */
    private static final int EVENT_TYPE_onSendData = 1;
    private static final int EVENT_TYPE_onResponse = 2;


    /**
     * 确定CDSSContext.appContext不为空,用于SyncFacade.notifyUpdate
     * */
    private void ensureContext() {
        if (LOG.debugMode && getApplication() != null) {
            Application application = getApplication();
            LOG.i("AccsCDSSService.ensureContext application=" + application + ", class=" + application.getClass().getName());
        }

        //没有值时需要设置
        if (CDSSContext.appContext == null) {
            CDSSContext.setAppContext(getApplication());
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data,
                       ExtraInfo info) {
        // 确保context已设置
        ensureContext();
        // Pushes for any other ACCS service id fall through without any action.
        String accsServiceId = AccsChannel.getServiceId();

        if (accsServiceId.equals(serviceId)) {
            LOG.i("AccsCDSSService.onData dataId=" + dataId + ", userId=" + userId + ",ExtraInfo=" + info);
            if (data == null) {
                return;
            } else {
                // An empty decoded string starts no sync, so a push whose bytes decode to nothing
                // is dropped.
                String strData = new String(data, Charset.forName("UTF-8")); //onData不需要回调具体信息，仅仅触发CDSS的同步
                if (!TextUtils.isEmpty(strData)) {
                    SyncFacade.notifyUpdate(strData, "AccsCDSSService.onData");
                }
            }
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        // Send confirmations carry no body, so an empty array is passed and a listener receives an
        // empty string as its JSON.
        resultForSend(serviceId, dataId, errorCode, new byte[0], info, "onSendData", EVENT_TYPE_onSendData);
    }

    private void resultForSend(String serviceId, final String dataId, final int errorCode,
                               final byte[] response, final ExtraInfo info, final String from, final int eventType) {
        final String accsServiceId = AccsChannel.getServiceId();

        if (accsServiceId.equals(serviceId)) {
            LOG.i("AccsCDSSService." + from + " dataId=" + dataId + ", errorCode=" + errorCode + ",ExtraInfo=" + info);
            final boolean successFlag;
            // Only code 200 counts as success; every other code is recorded as a failure, passing
            // the code as both the error code and the message.
            if (200 == errorCode) {
                /** 统计成功 */
                Tracer.getInstance().success("accs_send");
                successFlag = true;
            } else {
                /** 统计失败 */
                Tracer.getInstance().fail("accs_send", String.valueOf(errorCode), String.valueOf(errorCode));
                successFlag = false;
                if (ACCSManager.isChannelError(getApplicationContext(), errorCode)) {
                }

            }

            // The listener runs on DoradoExecutorService rather than on the thread that delivered
            // the ACCS callback; the final parameters are what the Runnable captures.
            DoradoExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (LOG.debugMode) {
                        LOG.d("AccsCDSSService." + from + " callListener , now in thread:" + Thread.currentThread().getName());
                    }
                    callListener(dataId, response, successFlag, errorCode, eventType);
                }
            });
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info) {
        // Server replies get the same tracing, but callListener does nothing for this event type,
        // so these response bytes reach no listener.
        resultForSend(serviceId, dataId, errorCode, response, info, "onResponse", EVENT_TYPE_onResponse);
    }

    /**
     * 通知数据发送结果的监听者，只处理onSendData事件
     *
     * @param isSuccess 是发送成功，还是发送失败
     * @param response 返回的数据字节流
     */
    private void callListener(String dataId, byte[] response, boolean isSuccess, int errorCode, int eventType) {
        RequestInfo requestInfo = getRequestInfo(dataId);
        //确保只是一个topic
        if (requestInfo == null || requestInfo.topics == null || (requestInfo.topics.length != 1)) {
            return;
        }

        String topic = requestInfo.topics[0];

        if (EVENT_TYPE_onSendData == eventType) {
            String responseJson = buildResponseJson(response);

            // A topic with no registered listener is skipped without notice.
            ChannelResponseListener channelResponseListener = ChannelContainer.getChannelResponseListener(topic);

            //如果该topic注册了监听，那么通知
            if (null != channelResponseListener) {
                String requestId = requestInfo.requestId;
                if (isSuccess) {
                    channelResponseListener.onSuccess(topic, requestId, responseJson);
                } else {
                    channelResponseListener.onFail(topic, String.valueOf(errorCode), requestId, responseJson);
                }
            }
        }
    }

    /**
     * 从accs返回中构建返回的结果字符串
     */
    private String buildResponseJson(byte[] response) {
        // The empty default is only a fallback, since UTF-8 is always supported; only onSendData
        // reaches this method, and it passes an empty array.
        String s = "";
        try {
            s = new String(response, "utf-8");
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
        return s;
    }

    /**
     * 从dataId中解析request对应的topics和requestId
     */
    private RequestInfo getRequestInfo(String dataId) {
        RequestInfo requestInfo = new RequestInfo();
        try {

            // For example, dataId topicA SEP1 topicB SEP2 req7 gives topics [topicA, topicB] and
            // requestId req7. Without SEP2, or when splitting on it gives other than two parts,
            // both fields stay null.
            if (dataId.contains(Channel.SEP2)) {
                String[] rds = dataId.split(Channel.SEP2);
                if (rds.length == 2) {
                    if (rds[0].contains(Channel.SEP1)) {
                        requestInfo.topics = rds[0].split(Channel.SEP1);
                    } else {
                        requestInfo.topics = new String[]{rds[0]};
                    }
                    requestInfo.requestId = rds[1];
                }
            }
        } catch (Exception e) {
            // A null dataId throws on contains and lands here. It is logged, and an empty
            // RequestInfo is returned, which callListener then ignores.
            LOG.e("AccsCDSSService.getRequestInfo fail ", e);
        }

        return requestInfo;
    }

    /**
     * 类<code>RequestInfo</code> 保留requestId和该request对应的topics
     */
    static class RequestInfo {

        /**
         * Both fields stay null unless getRequestInfo finds exactly two parts around SEP2.
         */
        String[] topics;
        String requestId;
    }
}
