/*
 * Joins two JSONArrays into a new array, first all of list and then all of next, leaving both
 * inputs unchanged.
 */
package com.privinia.utils;

import org.json.JSONArray;

public class MyJsonTool {

	/** 把 next 接在 list 之后（分页追加），返回新数组 */
	public static JSONArray joinJSONArray(JSONArray list, JSONArray next) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			result.put(list.opt(i));
		}
		for (int i = 0; i < next.length(); i++) {
			result.put(next.opt(i));
		}
		return result;
	}
}
