package com.privinia.receiver;

import com.privinia.UserData;
import com.privinia.Zubu;

import org.json.JSONObject;

/**
 * 未读消息
 */
public class UnMessageTask {

	public interface Icallback {
		void success(String result);

		void failed(String result);
	}

	/** 收到未读消息(推送或 unReadMsg.do 的回复):存我的任务各栏的任务数,发出未读消息广播 */
	public static void doSave(JSONObject jo) {
		// Without the app instance, nothing is stored and no broadcast is sent.
		if (Zubu.getmInstance() != null) {
			UserData u = new UserData(Zubu.getmInstance());
			// A missing key keeps the stored value.
			u.setTaskBlock1(jo.optString("taskBlock1", u.getTaskBlock1()));
			u.setTaskBlock2(jo.optString("taskBlock2", u.getTaskBlock2()));
			u.setTaskBlock3(jo.optString("taskBlock3", u.getTaskBlock3()));
			u.setTaskBlock4(jo.optString("taskBlock4", u.getTaskBlock4()));
			u.setTaskBlock5(jo.optString("taskBlock5", u.getTaskBlock5()));
			// Sent even when jo carries none of the five keys.
			Zubu.getmInstance().sendUnMessageBroadcast(true);
		}
	}
}
