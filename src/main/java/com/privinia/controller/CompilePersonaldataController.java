/*
 * Sends the nickname, sex, birthday and age for a user ID to the given path. A Response is
 * delivered to the caller's Handler under the what code, and it is marked successful only when the
 * server's status code equals 10000.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人修改资料控制器
 * 
 */

public class CompilePersonaldataController {
	private static final String TAG = "CompilePersonaldataController";

	public void compliePer(final Handler handler, final int what, String Uid,
			String UserName, String sex, String birthday, String age,
			String path) {

		HttpTools.post(new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					System.out
							.println("CompilePersonaldataController_________________"
							+ result);
					JSONArray JO = new JSONArray(result);
					JSONObject ja = JO.getJSONObject(JO.length() - 1);
					// The code is read as an int, so obj holds an Integer and is compared below
					// through its string form.
					res.obj = ja.getInt("code");
					if (res.obj.toString().equals("10000")) {
						res.isSuccessful = true;
					} else {
						res.isSuccessful = false;
					}

				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {
				// Failed requests are marked unsuccessful but carry no error message.
				res.isSuccessful = false;
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "uid", Uid, "nickname", UserName, "sex", sex, "birthday",
				birthday, "age", age);

	}

}
