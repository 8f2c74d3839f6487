/*
 * Plain holder for one row of USER_ADDRESS_INFO_DTO: a store-assigned key plus two text values.
 */
package com.milavan.station.pie.net.dto.cdssdto;

/**
 * Entity mapped to table "USER_ADDRESS_INFO_DTO".
 * Filled from the JSON of an address sync row; uuid is the row's uuid.
 */
public class UserAddressInfoDTO {

    /**
     * Null until UserAddressInfoDTODao.updateKeyAfterInsert writes the new row id back.
     */
    private Long id;
    private String uuid;
    private String addressId;

    public UserAddressInfoDTO() {
    }

    /**
     * The argument order id, uuid, addressId matches the cursor order that readEntity reads.
     */
    public UserAddressInfoDTO(Long id, String uuid, String addressId) {
        this.id = id;
        this.uuid = uuid;
        this.addressId = addressId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

}
