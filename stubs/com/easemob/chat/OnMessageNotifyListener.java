// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.OnMessageNotifyListener: gives the texts and icon of a message notification.
package com.easemob.chat;

public interface OnMessageNotifyListener {
	String onNewMessageNotify(EMMessage message);

	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	String onSetNotificationTitle(EMMessage message);

	int onSetSmallIcon(EMMessage message);
}
