/*
 * Sends payment-password requests through HttpTools.post and reduces each reply to its "code"
 * string in res.obj. Both overloads share one post that sends key/value pairs and hands a Response
 * to the handler on success, parse failure and network failure alike.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.constent.Urls;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 设置支付密码: res.obj 为返回码
 */
public class LoginZhifuPwdController {

	public static final String TAG = "LoginZhifuPwdController";

	/** 忘记支付密码后重设(无原密码), NUMYSQL 200037, 成功为 "100" */
	public void getLoginZhifu(Handler handler, int what, String uid, String password) {
		// Quoting keeps the password and uid valid JSON strings; type is fixed at "1".
		post(handler, what, Urls.Write_URL, "STYPE", "200037", "DATA", "{\"newPassword\":" + JSONObject.quote(password)
				+ ",\"userId\":" + JSONObject.quote(uid) + ",\"type\":\"1\"}");
	}

	/** 设置支付密码(MD5), 成功为 10000 */
	public void getLoginZhifu(Handler handler, int what, String uid, String password, String path) {
		// Posts to the caller's path with both fields unchanged.
		post(handler, what, path, "uid", uid, "password", password);
	}

	/** 返回码在 JSON 对象中, 或在数组的最后一个元素中 */
	private void post(final Handler handler, final int what, String path, String... kv) {
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					Object json = new JSONTokener(result).nextValue();
					// A single object is wrapped in an array so both shapes take the last element:
					// for [{...},{"code":"100"}], res.obj is "100".
					JSONArray ja = json instanceof JSONArray ? (JSONArray) json : new JSONArray().put(json);
					res.obj = ja.getJSONObject(ja.length() - 1).getString("code");
					res.isSuccessful = true;
				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					// finally sends the message even when parsing fails, with isSuccessful false
					// and the exception text.
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, kv);
	}
}
