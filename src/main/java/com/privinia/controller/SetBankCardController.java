/*
 * Four bank-card requests share one reply pattern: bind a card, list bound cards, withdraw to a
 * bound card, and delete a binding. Each sends exactly one Handler message per request. Three of
 * them read the integer "code" of the last JSON array object into obj. In those, isSuccessful only
 * means the reply parsed, so callers must still check the code. Binding and listing read the user
 * id from ZubuApp.getUser_2() at call time, so a user must be present before calling.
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
 * 绑定银行卡
 * 
 */
public class SetBankCardController {

	private static final String TAG = "SetBankCardController";

	public void setBankCard(final Handler handler, final int what,
			String bank_num, String bank_name, String name,
			String bank_address, String path) {

		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {

				Log.e(TAG, result);
				try {
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(ja.length() - 1);

					// An array whose last object lacks "code", or an empty array, throws and is
					// caught below as a failure.
					res.obj = jo.getInt("code");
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
				// isSuccessful is left at its default here, and no errerMsg is recorded.
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "uid",
				ZubuApp.getUser_2().getUserId() + "".trim(),
				"bank_num", bank_num, "bank_name",
				bank_name, "name", name,
				"bank_address", bank_address);
	}

	/**
	 * The listing is returned as the raw response string, with no status-code check.
	 */
	public void getSelectBankCard(final Handler handler, final int what,
			String path) {
		HttpResultCallbak callback = new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				Log.e(TAG, result);
				res.isSuccessful = true;
				res.obj = result;
				handler.obtainMessage(what, res).sendToTarget();
			}

			@Override
			public void onException(Throwable e) {
				handler.obtainMessage(what, res).sendToTarget();
			}
		};
		// The empty-string concatenation turns the id into text; trim binds to the literal, not
		// the id.
		HttpTools.post(callback, path, "uid",
				ZubuApp.getUser_2().getUserId() + "".trim());
	}

	// 用绑定的银行卡提交提现金额
	public void getSetBankTijiaoMoney(final Handler handler, final int what,
			String bank_num, String uid_sum, String path) {

		// Sends only the binding number and the amount; no user id is added by this method.
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(ja.length() - 1);

					res.obj = jo.getInt("code");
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
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "binding_num", bank_num, "uid_sum",
				uid_sum);
	}

	public void getDelectBank(final Handler handler, final int what,
			String binding_num, String path) {
		// This is the only request here sent with GET; the reply is read exactly like the POST
		// ones.
		HttpTools.get(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					JSONObject jo = ja.getJSONObject(ja.length() - 1);

					res.obj = jo.getInt("code");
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
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "binding_num", binding_num);
	}
}
