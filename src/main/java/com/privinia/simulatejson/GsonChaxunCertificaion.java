/*
 * Turns a JSON array string into a list of SuccessfulCertification objects, one for each element,
 * in array order, letting Gson map each element's fields.
 */
package com.privinia.simulatejson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privinia.entities.SuccessfulCertification;

import java.util.ArrayList;

public class GsonChaxunCertificaion {
	
	
	public static ArrayList<SuccessfulCertification> gsonChaxuanCer(String str){
		Gson mGson = new Gson();
		JsonParser parser = new JsonParser();
		// Gson's getAsJsonArray throws IllegalStateException if the top-level value is not an
		// array; an empty array gives an empty list.
		JsonArray Jarray = parser.parse(str).getAsJsonArray();
		ArrayList<SuccessfulCertification> cer = new ArrayList<SuccessfulCertification>();
		for (JsonElement obj : Jarray) {
			SuccessfulCertification cse = mGson.fromJson(obj,
					SuccessfulCertification.class);

			cer.add(cse);
		}

		return cer;
		
	}
}
