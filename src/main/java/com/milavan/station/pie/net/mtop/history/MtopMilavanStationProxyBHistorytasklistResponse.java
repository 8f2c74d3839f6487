/*
 * Carries the reply to the history task list call. The overridden getData returns the
 * BaseResultModel of HistoryMainDTO that setData last stored, or null if setData was never called.
 */
package com.milavan.station.pie.net.mtop.history;

import com.milavan.station.pie.net.dto.BaseResultModel;
import com.milavan.station.pie.net.dto.HistoryMainDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBHistorytasklistResponse extends BaseOutDo {
	private BaseResultModel<HistoryMainDTO> data;
	
    @Override
    public BaseResultModel<HistoryMainDTO> getData() {
        return this.data;
    }

    public void setData(BaseResultModel<HistoryMainDTO> data) {
        this.data = data;
    }
}
