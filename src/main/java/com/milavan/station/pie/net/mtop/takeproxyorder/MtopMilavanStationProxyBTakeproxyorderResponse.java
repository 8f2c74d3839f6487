/*
 * Carries the take-proxy-order reply as a BaseResultModel of Boolean. getData overrides the base
 * accessor and returns what setData stored, or null.
 */
package com.milavan.station.pie.net.mtop.takeproxyorder;

import com.milavan.station.pie.net.dto.BaseResultModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBTakeproxyorderResponse extends BaseOutDo {
	private BaseResultModel<Boolean> data;

	@Override
	public BaseResultModel<Boolean> getData() {
		return this.data;
	}
	public void setData(BaseResultModel<Boolean> data) {
		this.data = data;
	}
}
