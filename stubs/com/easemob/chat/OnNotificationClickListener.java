// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.OnNotificationClickListener: gives the Intent of a message notification.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
