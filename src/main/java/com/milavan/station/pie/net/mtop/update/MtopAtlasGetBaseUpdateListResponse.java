/*
 * Response for the update list query. Its payload is a MtopAtlasGetBaseUpdateListResponseData.
 */
package com.milavan.station.pie.net.mtop.update;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAtlasGetBaseUpdateListResponse extends BaseOutDo {

    private MtopAtlasGetBaseUpdateListResponseData data;

    /**
     * Narrows BaseOutDo's getData return type to that payload class.
     */
    @Override
    public MtopAtlasGetBaseUpdateListResponseData getData() {
        return data;
    }

    public void setData(MtopAtlasGetBaseUpdateListResponseData data) {
        this.data = data;
    }

}
