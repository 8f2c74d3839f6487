/*
 * Typed response for the team-member query, whose result model carries a List of UserInfo.
 */
package com.milavan.station.pie.net.mtop.members;

import com.milavan.station.pie.net.dto.BaseResultModel;
import com.milavan.station.pie.net.dto.UserInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBGetteammemberResponse extends BaseOutDo {

	private BaseResultModel<List<UserInfo>> data;

	/**
	 * Overrides BaseOutDo.getData with a narrower return type, so no cast is needed; null until
	 * setData runs.
	 */
	@Override
	public BaseResultModel<List<UserInfo>> getData() {
        return this.data;
    }

	public void setData(BaseResultModel<List<UserInfo>> data) {
        this.data = data;
    }

}
