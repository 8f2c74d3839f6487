/*
 * Sends raw bytes through ACCS. The data id comes from the inherited genDataId, and the service id
 * comes from CDSSContext.accsServiceId, or dorado when that is empty.
 */
package com.milavan.wireless.cdss.core.channel;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.accs.ACCSManager;

public class AccsChannel extends AbstractChannel implements Channel {

    public static final String SERVICE_ID_DORADO = "dorado";

    public static final String getServiceId() {
        return TextUtils.isEmpty(CDSSContext.accsServiceId) ? SERVICE_ID_DORADO : CDSSContext.accsServiceId;
    }

    @Override
    public void sendData(byte[] data, String requestId, String... topics) {
        // Without an application context nothing is sent, and the data is dropped without any
        // error.
        if (CDSSContext.appContext == null) {
            return;
        }
        String dataId = genDataId(requestId, topics);
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, getServiceId(), data, dataId);
        ACCSManager.sendData(CDSSContext.appContext, request);
    }

}
