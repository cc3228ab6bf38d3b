/*
 * Posts a withdrawal amount, the password and the current user id, then passes the status code
 * from the last object of the returned JSON array to the caller's Handler. One message is sent per
 * request on every path.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现
 * 
 */
public class TixianMoneyController {

	/**
	 * Public, unlike the other controllers' tags, and used only for error logging here.
	 */
	public static final String TAG = "TixianMoneyController";

	public void getTixianMoney(final Handler handler, final int what,
			String wm_num, String password, String path) {

		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(ja.length() - 1);
					// Read with getString, so a numeric code arrives as text, such as "10000".
					// Callers must compare strings here, while the bank-card replies carry
					// Integers.
					res.obj = jo.getString("code");
					res.isSuccessful = true;
				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {
				// isSuccessful and errerMsg stay at their defaults when the request itself fails.
				handler.obtainMessage(what, res).sendToTarget();
			}

		}, path, "wm_num", wm_num, "password", password,
				"uid", ZubuApp.getUser_2().getUserId() + ""
						.trim());
	}

}
