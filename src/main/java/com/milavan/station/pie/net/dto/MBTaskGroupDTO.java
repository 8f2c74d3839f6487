/*
 * Data object pairing a title with a list of MBStationProxyOrderDTO entries, extending
 * ICheckableData.
 */
package com.milavan.station.pie.net.dto;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 包裹分组
 */
public class MBTaskGroupDTO extends ICheckableData implements IMTOPDataObject {

    public String title;
    /**
     * Starts as an empty ArrayList, so it is non-null unless null is assigned.
     */
    public List<MBStationProxyOrderDTO> orders = new ArrayList<>();

}
