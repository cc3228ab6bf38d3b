/*
 * Sends phone and profile requests through HttpTools, each reported to the caller's Handler under
 * the given message code. Every callback takes the last element of the reply's JSON array and
 * returns its code field as a string in Response.obj. Success is marked whenever that field can be
 * read, whatever its value, so the receiver must interpret the code itself. Parse failures set
 * errerMsg, while transport failures send the Response with no field changed.
 */
package com.privinia.controller;

import android.os.Handler;
import android.util.Log;

import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeLoginController {
	private static final String TAG = "ThreeLoginController";

	/**
	 * Posts phonenum with the flag pair used for the code request; the reply code is returned as
	 * text.
	 */
	public void getThreePhoneYZM(final Handler handler, final int what,
			String phone, String path) {
		 
		HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(ja.length() - 1);
					res.isSuccessful = true;
					res.obj = jo.getString("code");
				} catch (JSONException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {
				// No field is set here, so the receiver sees the Response exactly as it was first
				// constructed.
				handler.obtainMessage(what, res).sendToTarget();
			}
		};
		HttpTools.post(back, path, "phonenum", phone, "flag",
				"yz");
	}

	/**
	 * Posts phonenum, yzcode, password and uid with a different flag value from the code request,
	 * sharing the same reply handling.
	 */
	public void getThreePhone(final Handler handler, final int what,
			String phone, String pwd, String yzcode,String uid, String path) {

		HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(ja.length() - 1);
					res.isSuccessful = true;
					res.obj = jo.getString("code");
				} catch (JSONException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {
				handler.obtainMessage(what, res).sendToTarget();
			}
		};
		HttpTools.post(back, path, "phonenum", phone, "yzcode",
				yzcode, "password", pwd,"uid", uid,"flag",
				"zc");

	}

	/**
	 * Uploads birthday, nickname, age and sex for uid, all sent as strings.
	 */
	public void getThreeLoginZiliao(final Handler handler, final int what,
			String uid, String birthday, String nickname, String age,String sex,
			String path) {
 
		HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				// Logs the whole raw reply before parsing, so it appears even when parsing then
				// fails.
				Log.e("getThreeLoginZiliao_________________________________________", result);
				try {
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(ja.length() - 1);
					res.isSuccessful = true;
					res.obj = jo.getString("code");
				} catch (JSONException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {
				handler.obtainMessage(what, res).sendToTarget();
			}
		};
		HttpTools.post(back, path, "uid", uid, "birthday", birthday,
				"nickname", nickname, "age", age,"sex", sex);
	}
}
