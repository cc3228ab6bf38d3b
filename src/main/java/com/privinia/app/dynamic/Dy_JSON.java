/*
 * Wraps JSON handling for dynamic-list responses. One lazily created shared instance passes the
 * parse helpers through to JSONBase. It also merges two arrays of objects and reads the paging
 * counts and the "data" array from a response string.
 */
package com.privinia.app.dynamic;

import com.privinia.app.task.JSONBase;
import com.privinia.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dy_JSON extends JSONBase {

	private static Dy_JSON json = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Dy_JSON js() {
		if (json == null) {
			json = new Dy_JSON();
		}
		return json;
	}

	private final String TAG = "[JSON.class]";

	public Dy_JSON() {
	}

	public final static int ERROR = 0;

	@Override
	public JSONObject baseparse(String jsonStr) {
		return super.baseparse(jsonStr);
	}

	@Override
	public JSONObject baseparse(JSONArray jsonArray, int index) {
		return super.baseparse(jsonArray, index);
	}

	@Override
	public JSONArray baseparse(String jsonStr, String name) {
		return super.baseparse(jsonStr, name);
	}

	@Override
	public String basestringtify(JSONObject jsonObject) {
		return super.basestringtify(jsonObject);
	}

	@Override
	public String parseString(Object obj) {
		return super.parseString(obj);
	}

	/**
	 * json对象合并
	 */
	public JSONArray joinJSONArray(JSONArray mData, JSONArray array) {

		// Joins the arrays as text: each object's toString is written with commas between, the
		// whole is wrapped in brackets and parsed again. For [{"a":1}] and [{"b":2}] the buffer
		// becomes [{"a":1},{"b":2}].
		StringBuffer buffer = new StringBuffer();

		try {

			int len = mData.length();
			// json数据的合并
			for (int i = 0; i < len; i++) {
				JSONObject obj1 = (JSONObject) mData.get(i);
				if (i == len - 1) {
					buffer.append(obj1.toString());
				} else {
					buffer.append(obj1.toString()).append(",");
				}
			}

			len = array.length();
			// The separator between the two halves is added only when both arrays have items. An
			// empty side leaves no stray comma, and two empty inputs give "[]".
			if (len > 0 && mData.length() > 0) {
				buffer.append(",");
			}

			for (int i = 0; i < len; i++) {
				JSONObject obj1 = (JSONObject) array.get(i);
				if (i == len - 1) {
					buffer.append(obj1.toString());
				} else {
					buffer.append(obj1.toString()).append(",");
				}
			}

			buffer.insert(0, "[").append("]");

			return new JSONArray(buffer.toString());
		} catch (Exception e) {
			// A null input, or an element that is not a JSONObject and so fails the cast, lands
			// here; it is logged and null is returned instead of an array.
			L.e(TAG, "[合并json数组][错误]" + e);
		}

		return null;
	}

	public int getCurrentPage(String content){
		JSONObject obj = baseparse(content);
		int currentPage = 0;
		try {
			// A missing "page" object throws JSONException and leaves 0, and a missing
			// "currentPage" key inside it also gives 0 through optInt.
			currentPage = obj.getJSONObject("page").optInt("currentPage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return currentPage;
	}
	public int getTotalPage(String content){
		JSONObject obj = baseparse(content);
		int totalPage = 0;
		try {
			totalPage = obj.getJSONObject("page").optInt("totalPage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalPage;
	}
	public boolean isDataEmpty(String content){
		JSONArray obj = baseparse(content,"data");
		// True when the "data" array has zero elements.
		return (obj.length() <= 0);
	}

	public JSONArray getDynamicJSONArray(String content){
		JSONArray array = baseparse(content,"data");
		return array;
	}



}
