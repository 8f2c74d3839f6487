/*
 * Response whose data is a BaseResultModel of HistoryMainDTO, the same DTO type that the history
 * list listener unwraps.
 */
package com.milavan.station.pie.net.mtop.undone;

import com.milavan.station.pie.net.dto.BaseResultModel;
import com.milavan.station.pie.net.dto.HistoryMainDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBWaitfortakelistResponse extends BaseOutDo {
	
	private BaseResultModel<HistoryMainDTO> data;

	/**
	 * Overrides getData from BaseOutDo with the typed model, so callers need no cast.
	 */
	@Override
	public BaseResultModel<HistoryMainDTO> getData() {
		return data;
	}

	public void setData(BaseResultModel<HistoryMainDTO> data) {
		this.data = data;
	} 


}
