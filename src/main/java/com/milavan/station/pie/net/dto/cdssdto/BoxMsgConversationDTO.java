/*
 * Row object for the conversation table, read and written by BoxMsgConversationDTODao. Its
 * constructor takes the eleven fields in column order, which is how the DAO builds one from a
 * cursor. All fields are boxed, so each may be null and is then stored as NULL.
 */
package com.milavan.station.pie.net.dto.cdssdto;

/**
 * Entity mapped to table "BOX_MSG_CONVERSATION_DTO".
 * One row per conversation and user: the header of its latest box message.
 */
public class BoxMsgConversationDTO {

    /**
     * Primary key; null before insert, then set by the DAO from the new row id.
     */
    private Long id;
    private String bizType;
    private String action;
    /**
     * BoxMessageDTO has a field of the same name, so messages can be matched to this row by it.
     */
    private String conversationId;
    private String icon;
    /**
     * Stored as 1 or 0; null stays null.
     */
    private Boolean isTop;
    private String title;
    /**
     * Stored as epoch milliseconds in an INTEGER column.
     */
    private java.util.Date lastMsgTime;
    /**
     * User id kept as text, so conversations of several users share the table.
     */
    private String userId;
    private String summary;
    /**
     * Integer rather than int, so a row without a count reads back as null rather than 0; code
     * adding to it must handle null.
     */
    private Integer unReadCount;

    public BoxMsgConversationDTO() {
    }

    public BoxMsgConversationDTO(Long id, String bizType, String action, String conversationId, String icon, Boolean isTop, String title, java.util.Date lastMsgTime, String userId, String summary, Integer unReadCount) {
        this.id = id;
        this.bizType = bizType;
        this.action = action;
        this.conversationId = conversationId;
        this.icon = icon;
        this.isTop = isTop;
        this.title = title;
        this.lastMsgTime = lastMsgTime;
        this.userId = userId;
        this.summary = summary;
        this.unReadCount = unReadCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.Date getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(java.util.Date lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

}
