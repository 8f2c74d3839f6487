/*
 * Typed response for a batch package operation, whose result model carries a single Integer.
 */
package com.milavan.station.pie.net.mtop.pending.batch;

import com.milavan.station.pie.net.dto.BaseResultModel;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Description: 批量操作任务的回参
 */

public class MtopMilavanStationProxyBBatchOperatePackageResponse extends BaseOutDo {

    private BaseResultModel<Integer> data;

    /**
     * Covariant override of BaseOutDo.getData; returns null until setData has been called.
     */
    @Override
    public BaseResultModel<Integer> getData() {
        return this.data;
    }

    public void setData(BaseResultModel<Integer> data) {
        this.data = data;
    }
}
