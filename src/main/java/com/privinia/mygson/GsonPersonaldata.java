/*
 * Maps JSON object text onto one PersonaldataGsonModle through Gson field mapping; null input
 * gives null.
 */
package com.privinia.mygson;

import com.google.gson.Gson;
import com.privinia.entities.PersonaldataGsonModle;

public class GsonPersonaldata {
	public static PersonaldataGsonModle gsonPersonaldata(String json) {
		Gson mGson = new Gson();
		PersonaldataGsonModle per = mGson.fromJson(json,
				PersonaldataGsonModle.class);
		return per;

	}
}
