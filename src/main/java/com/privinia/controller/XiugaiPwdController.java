/*
 * Sends a password change request: both passwords are hashed with Md5Utils, put with the user id
 * into a JSON string, and posted through HttpTools. The reply's code field, or a failure, reaches
 * the caller's Handler as one message with a Response.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.Log;
import com.privinia.utils.Md5Utils;

import org.json.JSONObject;

/**
 * 功   能：修改密码控制
 *
 */
public class XiugaiPwdController {

	private static final String TAG = "XiugaiPwdController";

	/**
	 * 方法作用：修改密码
	 *
	 */
	public void xiugaiPwd(final Handler handler, final int what, String uid, String oldpassword,String newpassword) {
		// uid is concatenated unquoted, so it appears as a JSON number, while type is always the
		// string 0.
		final String canshupasswd = "{\"newPassword\" : \"" + Md5Utils.getMD5Str(newpassword) + "\", \"oldPassword\" : \"" + Md5Utils.getMD5Str(oldpassword) + "\", \"userId\" : "+uid+", \"type\" : \"0\"}";
		HttpTools.post(new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				try {
					JSONObject ja = new JSONObject(result);
					res.obj = ja.getString("code");
					res.isSuccessful = true;
				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
					return;
				} finally {
					// Runs after both the normal path and the catch's return, so each result sends
					// one message.
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable e) {
				// Sends the Response as first created, with no code or error message set here.
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, "http://203.0.113.10:8071/NUMYSQL/appKu/write.do?", "STYPE", "200037", "DATA", canshupasswd);
	}

}
