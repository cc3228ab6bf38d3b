// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMChatOptions: keeps the notification switch and the app's notification
// listeners, which EMChatManager uses for a received message; the other settings have no effect in-process.
package com.easemob.chat;

public class EMChatOptions {
	boolean notificationEnable = true;
	OnNotificationClickListener clickListener;
	OnMessageNotifyListener notifyListener;

	public void setUseRoster(boolean use) {
	}

	public void setAcceptInvitationAlways(boolean always) {
	}

	public void setShowNotificationInBackgroud(boolean show) {
	}

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		clickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyListener = listener;
	}

	public void setNotifyBySoundAndVibrate(boolean on) {
	}
}
