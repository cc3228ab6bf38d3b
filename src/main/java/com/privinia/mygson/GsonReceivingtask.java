/*
 * Parses JSON text that holds an array into a list of ReceivingtaskGsonModle objects, converting
 * each element with Gson in order.
 */
package com.privinia.mygson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privinia.entities.ReceivingtaskGsonModle;

import java.util.ArrayList;

public class GsonReceivingtask {
	public static ArrayList<ReceivingtaskGsonModle> receiving(String json) {
		Gson mGson = new Gson();
		JsonParser Jparser = new JsonParser();
		// Throws if the top-level value is not a JSON array; an empty array gives an empty list.
		JsonArray Jarray = Jparser.parse(json).getAsJsonArray();
		ArrayList<ReceivingtaskGsonModle> rec = new ArrayList<ReceivingtaskGsonModle>();
		for (JsonElement obj : Jarray) {
			ReceivingtaskGsonModle cse = mGson.fromJson(obj,
					ReceivingtaskGsonModle.class);
			rec.add(cse);
		}
		return rec;
	}
}
