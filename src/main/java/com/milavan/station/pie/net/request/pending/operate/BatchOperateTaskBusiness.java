/*
 * Sends batch pick-up, batch delivery and batch transfer requests for pending station orders. Each
 * builds its own request and fills its orders field with the JSON string from getRequestCodes. All
 * three start with request type 80020 and one shared response class, so
 * BatchOperateTaskBusinessListener cannot tell them apart, and callers must track which batch they
 * issued.
 */
package com.milavan.station.pie.net.request.pending.operate;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.net.BaseMTopBusiness;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.net.mtop.pending.batch.MtopMilavanStationProxyBBatchOperatePackageResponse;
import com.milavan.station.pie.net.mtop.pending.batch.MtopMilavanStationProxyBBatchpickuppackageRequest;
import com.milavan.station.pie.net.mtop.pending.batch.MtopMilavanStationProxyBBatchsentpackageRequest;
import com.milavan.station.pie.net.mtop.pending.batch.MtopMilavanStationProxyBBatchtransfertaskRequest;

import java.util.List;

public class BatchOperateTaskBusiness extends BaseMTopBusiness {
    private static final int REQUEST_TYPE = 80020;
    private static final Class RESPONSE_CLASS = MtopMilavanStationProxyBBatchOperatePackageResponse.class;


    public BatchOperateTaskBusiness(Handler handler, Context context) {
        super(false, true, new BatchOperateTaskBusinessListener(handler, context));
    }

    /**
     * 批量揽件
     */
    public void batchPickUp(List<MBStationProxyOrderDTO> orders) {
        MtopMilavanStationProxyBBatchpickuppackageRequest request = new MtopMilavanStationProxyBBatchpickuppackageRequest();
        request.setOrders(getRequestCodes(orders));
        startRequest(request, RESPONSE_CLASS, REQUEST_TYPE);
    }

    /**
     * 批量派件
     */
    public void batchSentPackage(List<MBStationProxyOrderDTO> orders) {
        MtopMilavanStationProxyBBatchsentpackageRequest request = new MtopMilavanStationProxyBBatchsentpackageRequest();
        request.setOrders(getRequestCodes(orders));
        startRequest(request, RESPONSE_CLASS, REQUEST_TYPE);
    }

    /**
     * 批量转单
     */
    public void batchTransfer(long proxyUserId, List<MBStationProxyOrderDTO> orders) {
        MtopMilavanStationProxyBBatchtransfertaskRequest request = new MtopMilavanStationProxyBBatchtransfertaskRequest();
        // The receiving user's id is sent as targetUserId, alongside the same order list the other
        // two batches send.
        request.setTargetUserId(proxyUserId);
        request.setOrders(getRequestCodes(orders));
        startRequest(request, RESPONSE_CLASS, REQUEST_TYPE);
    }

    /**
     * Keeps only stationId and proxyOrderCode from each order and writes them as objects in a JSON
     * array string; every other DTO field is dropped. Two orders give an array of two objects,
     * each with those two keys. A null or empty list gives "[]", and the request is still sent
     * with no orders.
     */
    private String getRequestCodes(List<MBStationProxyOrderDTO> orders) {
        JSONArray jsonArray = new JSONArray();
        if (orders != null) {
            for (MBStationProxyOrderDTO order : orders) {
                JSONObject object = new JSONObject();
                object.put("stationId", order.stationId);
                object.put("proxyOrderCode", order.proxyOrderCode);
                jsonArray.add(object);
            }
        }
        return jsonArray.toJSONString();
    }
}
