/*
 * Payload with the single flag hasAvailableUpdate, read through
 * MtopAtlasGetBaseUpdateListResponse.getData(). The flag is false until it is set.
 */
package com.milavan.station.pie.net.mtop.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAtlasGetBaseUpdateListResponseData implements IMTOPDataObject {

    private boolean hasAvailableUpdate;

    public boolean isHasAvailableUpdate() {
        return hasAvailableUpdate;
    }

    public void setHasAvailableUpdate(boolean hasAvailableUpdate) {
        this.hasAvailableUpdate = hasAvailableUpdate;
    }
}
