// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.MessageBody: the body of an EMMessage.
package com.easemob.chat;

public abstract class MessageBody {
}
