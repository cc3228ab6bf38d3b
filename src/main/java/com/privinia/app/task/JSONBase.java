/*
 * Helpers over org.json and Gson that return empty or null results instead of throwing.
 */
package com.privinia.app.task;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析的基类
 */
public class JSONBase {

	// 字符串转换成JSONObject, 不能解析时为空对象
	public JSONObject baseparse(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	// 返回下标为i的json对象
	public JSONObject baseparse(JSONArray array, int i) {
		// Returns null when i is out of range or the element is not an object.
		return array.optJSONObject(i);
	}

	// 返回以jsonobj为key的对应的jsonarray
	public JSONArray baseparse(String str, String jsonobj) {
		// Returns null when the key is missing or is not an array; text that fails to parse
		// behaves like an empty object.
		return baseparse(str).optJSONArray(jsonobj);
	}

	public String basestringtify(JSONObject obj) {
		return obj.toString();
	}

	// 对象转换成json字符串
	public String parseString(Object anything) {
		return new Gson().toJson(anything);
	}
}
