// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMChat: keeps the application context for the in-process chat
// stand-in (EMChatManager), which sends its broadcasts and notifications through it.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	static Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context c) {
		context = c.getApplicationContext();
	}

	public void setDebugMode(boolean debug) {
	}

	public void setAppInited() {
	}

	public void setAutoLogin(boolean autoLogin) {
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().current != null;
	}
}
