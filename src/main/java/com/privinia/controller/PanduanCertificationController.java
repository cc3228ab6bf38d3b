/*
 * Posts the user id to the given path, reads the second-to-last object of the returned JSON array,
 * and passes its identity, school, job and org strings to the caller's Handler as a map. The
 * callback's own Response field carries the outcome. One message with the caller's what code is
 * sent per request, whether parsing succeeds, fails, or the request throws.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 验证提醒
 * 
 */
public class PanduanCertificationController {

	private static final String TAG = "PanduanCertificationController";

	public void panduanCertificaion(final Handler handler, final int what,
			String userID, String path) {

		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				System.out
						.println("PanduanCertificationController ____ " + result);
				try {

					// The array must end with at least two objects; with fewer, the index below
					// goes negative, org.json throws JSONException, and the catch reports failure
					// with that message.
					JSONArray ja = new JSONArray(result);
					ja.getJSONObject(ja.length() - 2).getString("identity");

					Map<String, String> map = new HashMap<String, String>();
					map.put("identity",
							ja.getJSONObject(ja.length() - 2).getString(
									"identity"));
					map.put("school",
							ja.getJSONObject(ja.length() - 2).getString(
									"school"));
					map.put("job",
							ja.getJSONObject(ja.length() - 2)
									.getString("job"));
					map.put("org",
							ja.getJSONObject(ja.length() - 2)
									.getString("org"));

					res.obj = map;

					res.isSuccessful = true;

				} catch (JSONException e) {
					// A missing key also ends up here, so no partial map is ever delivered.
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					// Sending from finally guarantees the Handler hears back on both the success
					// and the parse-failure path.
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {

				res.isSuccessful = false;
				handler.obtainMessage(what, res).sendToTarget();
			}

		}, path, "uid", userID);
	}

}
