package com.privinia.receiver;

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

	/** 收到未读消息推送:发出未读消息广播 */
	public static void doSave(JSONObject jo) {
		if (Zubu.getmInstance() != null) {
			Zubu.getmInstance().sendUnMessageBroadcast(true);
		}
	}
}
