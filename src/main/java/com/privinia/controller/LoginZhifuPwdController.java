package com.privinia.controller;

import android.os.Handler;

import com.privinia.constent.Constent;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;

import org.json.JSONArray;

/**
 * 设置支付密码: res.obj 为返回码
 */
public class LoginZhifuPwdController {

	public static final String TAG = "LoginZhifuPwdController";

	public void getLoginZhifu(Handler handler, int what, String uid, String password) {
		getLoginZhifu(handler, what, uid, password, Constent.Urls.GET_LOGIN_ZHIFU_PWD_URL);
	}

	public void getLoginZhifu(final Handler handler, final int what, String uid, String password, String path) {
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					res.obj = ja.getJSONObject(ja.length() - 1).getString("code");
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
		}, path, "uid", uid, "password", password);
	}
}
