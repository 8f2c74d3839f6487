/*
 * Plain holder for the header of a box message. Its six fields carry the same names as columns of
 * BoxMsgConversationDTO; isTop, lastMsgTime, userId and unReadCount are not carried here.
 */
package com.milavan.station.pie.cdss.message.submsg;

/**
 * Conversation part of a box message, stored in the conversation table.
 */
public class BoxHeaderInfo {

	private String bizType;
	private String action;
	/**
	 * A field of the same name exists in both BoxMessageDTO and BoxMsgConversationDTO.
	 */
	private String conversationId;
	private String icon;
	private String title;
	private String summary;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
