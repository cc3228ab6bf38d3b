/*
 * Turns the JSON text of a received message into one RecipientMessage through Gson field mapping;
 * null input gives null.
 */
package com.privinia.mygson;

import com.google.gson.Gson;
import com.privinia.entities.RecipientMessage;

/**
 * 
 * <使用Gson方式解析HTTP返回的JOSN>
 */
public class GsonRecipientMessage {
	
	/**
	 * 
	 * @param josn
	 * @return 接收到的消息调用这个方法
	 */
	public static RecipientMessage gsonRec(String josn) {
		Gson mGson = new Gson();
		RecipientMessage rec = mGson.fromJson(josn, RecipientMessage.class);
		return rec;
	}
}
