/*
 * Parses JSON text that holds an array into a list of SendtaskGsonModle objects, converting each
 * element with Gson in order.
 */
package com.privinia.mygson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privinia.entities.SendtaskGsonModle;

import java.util.ArrayList;

public class GsonSendtask {
	public static ArrayList<SendtaskGsonModle> sendtask(String json) {
		Gson mGson = new Gson();
		JsonParser Jparser = new JsonParser();
		// Throws if the top-level value is not a JSON array; an empty array gives an empty list.
		JsonArray Jarray = Jparser.parse(json).getAsJsonArray();
		ArrayList<SendtaskGsonModle> sen = new ArrayList<SendtaskGsonModle>();
		for (JsonElement obj : Jarray) {
			SendtaskGsonModle cse = mGson.fromJson(obj,
					SendtaskGsonModle.class);
			sen.add(cse);
		}
		return sen;
	}
}
