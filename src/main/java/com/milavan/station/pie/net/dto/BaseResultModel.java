/*
 * Generic wrapper, so one class serves every payload type; it is marked as an MTOP data object for
 * the network layer.
 */
package com.milavan.station.pie.net.dto;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The "data" part of a reply whose payload sits under "model".
 */
public class BaseResultModel<T> implements IMTOPDataObject {

    private T model;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
