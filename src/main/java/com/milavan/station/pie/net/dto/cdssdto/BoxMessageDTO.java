/*
 * Row object for the box message table, read and written by BoxMessageDTODao. The constructor
 * takes the fields in column order, which is how the DAO builds one from a cursor.
 */
package com.milavan.station.pie.net.dto.cdssdto;

/**
 * Entity mapped to table "BOX_MESSAGE_DTO".
 * One row per box message, keyed by its msgId; tmpData holds the template data as JSON text.
 */
public class BoxMessageDTO {

    /**
     * Primary key; left null before insert, after which the DAO sets it from the new row id.
     */
    private Long id;
    /**
     * User id kept as text, so rows of several users can share the table.
     */
    private String userId;
    private String conversationId;
    /**
     * Stored as epoch milliseconds in an INTEGER column.
     */
    private java.util.Date createTime;
    /**
     * Stored as 1 or 0; null is kept as NULL and reads back as null.
     */
    private Boolean isDelete;
    private String tmpId;
    private String tmpData;

    public BoxMessageDTO() {
    }

    public BoxMessageDTO(Long id, String userId, String conversationId, java.util.Date createTime, Boolean isDelete, String tmpId, String tmpData) {
        this.id = id;
        this.userId = userId;
        this.conversationId = conversationId;
        this.createTime = createTime;
        this.isDelete = isDelete;
        this.tmpId = tmpId;
        this.tmpData = tmpData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getTmpId() {
        return tmpId;
    }

    public void setTmpId(String tmpId) {
        this.tmpId = tmpId;
    }

    public String getTmpData() {
        return tmpData;
    }

    public void setTmpData(String tmpData) {
        this.tmpData = tmpData;
    }

}
