// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.TextMessageBody: the text of a text message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
