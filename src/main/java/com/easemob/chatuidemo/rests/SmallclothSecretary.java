/*
 * Holds one secretary chat message, with every field kept as a String and set or read through
 * matching accessors. The adapter reads sendUserId, messageType, imageUrl and messageContent to
 * decide how a row is drawn. The other fields are carried along and printed by toString.
 */
package com.easemob.chatuidemo.rests;

/**
 * 小衣秘书实体类
 * 
 */
public class SmallclothSecretary {

	private String createTime;
	private String receiveUserId;
	private String isSee;
	private String officialActivityId;
	private String sendHeadPortrait;
	/**
	 * On sent messages the adapter calls isEmpty on this field, so it must not be null there. An
	 * empty string means there is no image.
	 */
	private String imageUrl;
	private String messageContent;
	private String receiveHeadPortrait;
	/**
	 * The adapter treats "0" as a received message and any other value as a sent one.
	 */
	private String sendUserId;
	/**
	 * For received rows the adapter reads "0" as text, "1" as an image and "2" as an image with
	 * text. Because the field is a String, it is compared with equals.
	 */
	private String messageType;
	private String zubuMessageId;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getIsSee() {
		return isSee;
	}

	public void setIsSee(String isSee) {
		this.isSee = isSee;
	}

	public String getOfficialActivityId() {
		return officialActivityId;
	}

	public void setOfficialActivityId(String officialActivityId) {
		this.officialActivityId = officialActivityId;
	}

	public String getSendHeadPortrait() {
		return sendHeadPortrait;
	}

	public void setSendHeadPortrait(String sendHeadPortrait) {
		this.sendHeadPortrait = sendHeadPortrait;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getReceiveHeadPortrait() {
		return receiveHeadPortrait;
	}

	public void setReceiveHeadPortrait(String receiveHeadPortrait) {
		this.receiveHeadPortrait = receiveHeadPortrait;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getZubuMessageId() {
		return zubuMessageId;
	}

	public void setZubuMessageId(String zubuMessageId) {
		this.zubuMessageId = zubuMessageId;
	}

	@Override
	public String toString() {
		// String concatenation prints null fields as "null", so this also works on a partly filled
		// object.
		return "SmallclothSecretary [createTime=" + createTime + ", receiveUserId=" + receiveUserId + ", isSee=" + isSee + ", officialActivityId="
				+ officialActivityId + ", sendHeadPortrait=" + sendHeadPortrait + ", imageUrl=" + imageUrl + ", messageContent=" + messageContent + ", receiveHeadPortrait="
				+ receiveHeadPortrait + ", sendUserId=" + sendUserId + ", messageType=" + messageType + ", zubuMessageId=" + zubuMessageId + "]";
	}

}
