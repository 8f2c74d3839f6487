/*
 * Typed response for the unfinished-task list query, whose result model carries a PendingMainDTO.
 */
package com.milavan.station.pie.net.mtop.pending.orders;

import com.milavan.station.pie.net.dto.BaseResultModel;
import com.milavan.station.pie.net.dto.PendingMainDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBUnfinishedtasklistResponse extends BaseOutDo {

	private BaseResultModel<PendingMainDTO> data;

	/**
	 * Covariant override of BaseOutDo.getData that avoids a cast; null until setData runs.
	 */
	@Override
	public BaseResultModel<PendingMainDTO> getData() {
        return this.data;
    }

	public void setData(BaseResultModel<PendingMainDTO> data) {
        this.data = data;
    }

}
