/*
 * Carries the unfinished task list reply. getData overrides the base accessor to return the
 * BaseResultModel of PendingMainDTO set through setData, or null if it was never set.
 */
package com.milavan.station.pie.net.mtop.pending;

import com.milavan.station.pie.net.dto.BaseResultModel;
import com.milavan.station.pie.net.dto.PendingMainDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBUnfinishtasklistResponse extends BaseOutDo {
	private BaseResultModel<PendingMainDTO> data;
	
    @Override
    public BaseResultModel<PendingMainDTO> getData() {
        return this.data;
    }

    public void setData(BaseResultModel<PendingMainDTO> data) {
        this.data = data;
    }
}
