// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMConversation: one account's messages with one other account,
// kept in memory by the in-process chat stand-in (EMChatManager), with its unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unread;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public void markAllMessagesAsRead() {
		unread = 0;
	}
}
