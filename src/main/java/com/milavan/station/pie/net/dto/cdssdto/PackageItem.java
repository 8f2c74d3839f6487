/*
 * Serializable data object for one package line item, carrying title, quantity, price, item id,
 * picture and SKU as public fields.
 */
package com.milavan.station.pie.net.dto.cdssdto;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PackageItem implements IMTOPDataObject, Serializable {
    private static final long serialVersionUID = 1501197272193000933L;
    public String title;
    public Integer quantity;
    public Long price;
    public long itemId;
    public String itemPic;
    public String sku;
}
