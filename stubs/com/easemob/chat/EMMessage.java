// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMMessage: a one-to-one message of the in-process chat stand-in
// (createSendMessage + addBody + setReceipt, then EMChatManager.sendMessage).
package com.easemob.chat;

import java.util.UUID;

/**
 * In this stub getChatType always gives Chat and setAcked keeps nothing, while the SDK's message
 * stores both its chat type and its acked flag.
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, LOCATION, VOICE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	final String msgId = UUID.randomUUID().toString();
	private final Type type;
	private final String from;
	private final long msgTime = System.currentTimeMillis();
	private String to;
	private MessageBody body;

	private EMMessage(Type type, String from) {
		this.type = type;
		this.from = from;
	}

	/** 以当前登录的帐号为发送方 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, EMChatManager.getInstance().current);
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** 会话对方：当前帐号发出的消息是接收方，否则是发送方 */
	public String getUserName() {
		return from.equals(EMChatManager.getInstance().current) ? to : from;
	}

	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public void setAcked(boolean acked) {
	}
}
