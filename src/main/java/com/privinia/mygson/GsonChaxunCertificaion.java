/*
 * Parses JSON text that holds an array into a list of SuccessfulCertification objects, mapping
 * each element with Gson in array order.
 */
package com.privinia.mygson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privinia.entities.SuccessfulCertification;

import java.util.ArrayList;

/**
 * Json解析查询认证
 * 
 */
public class GsonChaxunCertificaion {
	public static ArrayList<SuccessfulCertification> gsonChaxuanCer(String josn) {
		Gson mGson = new Gson();
		JsonParser Jparser = new JsonParser();
		// Throws if the top-level value is not a JSON array, such as an object; an empty array
		// gives an empty list.
		JsonArray Jarray = Jparser.parse(josn).getAsJsonArray();
		ArrayList<SuccessfulCertification> cer = new ArrayList<SuccessfulCertification>();
		for (JsonElement obj : Jarray) {
			SuccessfulCertification cse = mGson.fromJson(obj,
					SuccessfulCertification.class);
			cer.add(cse);
		}
		return cer;
	}
}
