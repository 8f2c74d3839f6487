/*
 * Wraps the login reply. getData overrides the base accessor with the narrower return type
 * MtopMilavanStationProxyBLoginResponseData and returns the stored object unchanged.
 */
package com.milavan.station.pie.net.mtop.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationProxyBLoginResponse extends BaseOutDo {

    private MtopMilavanStationProxyBLoginResponseData data;

    @Override
    public MtopMilavanStationProxyBLoginResponseData getData() {
        return this.data;
    }

    public void setData(MtopMilavanStationProxyBLoginResponseData data) {
        this.data = data;
    }
}
