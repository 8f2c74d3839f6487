/*
 * Turns upward request data into stored rows and tracks them by status. Rows are saved as WAIT for
 * the current user, marked SUCCESS when a response names their local ids, and deleted once
 * successful and more than a day old. Waiting rows are read back grouped by topic. All database
 * access goes through the UpwardRequestSqliteDAO singleton, and every operation scopes rows to
 * CDSSContext.userId at the time of the call.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardRequestManager {

    private static UpwardRequestManager instance = null;

    /**
     * Creates the single instance lazily on the first call, checking again under the class lock so
     * that concurrent first calls build only one.
     */
    public static UpwardRequestManager getInstance() {
        if (instance == null) {
            synchronized (UpwardRequestManager.class) {
                if (instance == null) {
                    instance = new UpwardRequestManager();
                }
            }
        }
        return instance;
    }

    public Map<UpwardRequestDO, Long> saveUpwardRequest(String topic, List<DataRowDO> data) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestManager.saveUpwardRequest enter, topic=" + topic);
        }
        Map<UpwardRequestDO, Long> resultMap = new HashMap<UpwardRequestDO, Long>();
        // A null or empty topic or list saves nothing and returns an empty map rather than null.
        if (TextUtils.isEmpty(topic) || data == null || data.isEmpty()) {
            return resultMap;
        }
        List<UpwardRequestDO> upwardRequestDOList = new ArrayList<UpwardRequestDO>();
        for (DataRowDO dataRowDO : data) {
            UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
            upwardRequestDO.topic = topic;
            upwardRequestDO.status = UpwardRequestStatus.WAIT.getStatus();
            upwardRequestDO.userId = CDSSContext.userId;
            // Each row reads the clock separately, so rows in one batch can differ by a few
            // milliseconds; created and modified times start equal.
            long now = System.currentTimeMillis();
            upwardRequestDO.gmtCreate = now;
            upwardRequestDO.gmtModified = now;
            upwardRequestDO.uuid = dataRowDO.uuid;
            upwardRequestDO.data = dataRowDO.data;
            upwardRequestDO.method = dataRowDO.method;
            upwardRequestDOList.add(upwardRequestDO);
        }
        // The map from the DAO replaces the empty one, so what it holds depends entirely on what
        // the DAO saved.
        resultMap = UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(upwardRequestDOList);
        return resultMap;
    }

    public void upwardRequestSuccess(UpwardRequestResponse upwardRequestResponse) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestManager.upwardRequestSuccess enter, upwardRequestResponse=" +
                    upwardRequestResponse);
        }
        // A null response, an empty topic or a response with no data rows changes nothing.
        if (upwardRequestResponse == null || TextUtils.isEmpty(upwardRequestResponse.topic) ||
                upwardRequestResponse.getDataRows().isEmpty()) {
            return;
        }

        for (UpwardRequestResponseDataRow upwardRequestResponseDataRow : upwardRequestResponse.getDataRows()) {

            UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
            upwardRequestOption.topic = upwardRequestResponse.topic;
            upwardRequestOption.userId = CDSSContext.userId;
            // Each response row picks one stored row by its local id, topic and user. statusUpdate
            // carries the new value, while the filter fields select the row, and each row gets its
            // own DAO call.
            upwardRequestOption.id = upwardRequestResponseDataRow.localId;
            upwardRequestOption.statusUpdate = UpwardRequestStatus.SUCCESS.getStatus();

            UpwardRequestSqliteDAO.getInstance().updateUpwardRequestStatus(upwardRequestOption);
        }
    }

    public void removeSuccessUpwardRequest() {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestManager.removeSuccessUpwardRequest enter");
        }
        UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
        upwardRequestOption.userId = CDSSContext.userId;
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, which fits in an int. Success rows
        // created before now minus one day are deleted.
        upwardRequestOption.gmtCreateBefore = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
        upwardRequestOption.status = UpwardRequestStatus.SUCCESS.getStatus();
        UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(upwardRequestOption);
    }


    public Map<String, List<UpwardRequestDO>> getWaitUpwardRequest() {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestManager.getWaitUpwardRequest enter");
        }
        Map<String, List<UpwardRequestDO>> resultMap = new HashMap<String, List<UpwardRequestDO>>();
        UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
        upwardRequestOption.userId = CDSSContext.userId;
        upwardRequestOption.status = UpwardRequestStatus.WAIT.getStatus();
        List<UpwardRequestDO> qResult =
                UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(upwardRequestOption);
        // Groups rows by topic while keeping the DAO's order within each topic; for example rows
        // a1, b1, a2 give a: [a1, a2] and b: [b1].
        for (UpwardRequestDO upwardRequestDO : qResult) {
            List<UpwardRequestDO> upwardRequestDOList = resultMap.get(upwardRequestDO.topic);
            if (upwardRequestDOList == null) {
                upwardRequestDOList = new ArrayList<UpwardRequestDO>();
                resultMap.put(upwardRequestDO.topic, upwardRequestDOList);
            }
            upwardRequestDOList.add(upwardRequestDO);
        }

        return resultMap;
    }

}
