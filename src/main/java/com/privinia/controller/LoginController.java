/*
 * Sends two requests through the inherited process helper: a phone-and-password login and a report
 * of the user's current position. Each request passes a callback that reads the server's JSON
 * reply into the shared Response. Both callbacks go through parse, which fills the result code,
 * success flag and message first. Login reads the reply's data object only after parse has marked
 * the reply successful.
 */
package com.privinia.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.privinia.app.task.RequestURLUtils;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.tool.NetworkAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录、上报用户位置
 */
public class LoginController extends BaseController {

	public LoginController(Context context, Handler handler) {
		super(context, handler);
	}

	/** 用手机号和密码登录,成功时res.obj为带上用户id和支付密码状态的user */
	public void login(int what, final User user) {
		// The password goes through JSONObject.quote, so quotes or backslashes in it stay valid
		// JSON; the phone is placed between literal quotes as it is.
		String data = "{\"mobilePhone\":\"" + user.getPhone() + "\",\"password\":" + JSONObject.quote(user.getPassword()) + "}";
		// The address has its "&DATA=" part removed, and the JSON goes to process as the value of
		// a separate "DATA" argument.
		process(new ProcessResult() {
			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONObject jo = parse(res, result);
				if (res.isSuccessful) {
					user.setUserId(jo.getJSONObject("data").getInt("userId"));
					// pwdState "1" sets the flag; a missing pwdState makes optString return "",
					// which sets it false.
					user.setIsAccount("1".equals(jo.getJSONObject("data").optString("pwdState")));
					res.obj = user;
				}
			}
		}, NetworkAddress.ADDRESS_USER_LOGIN.replace("&DATA=", ""), what, "DATA", data);
	}

	/** 上报用户当前位置 */
	public void updateUserLocation(int what, User user) {
		Latlng loc = user.getLocation();
		// The coordinates are written as bare JSON numbers, and the whole JSON is URL-encoded onto
		// the address.
		String data = "{\"userId\":" + user.getUserId() + ",\"lon\":" + loc.lng + ",\"lat\":" + loc.lat + "}";
		process(new ProcessResult() {
			@Override
			public void onResult(Response res, String result) throws Exception {
				parse(res, result);
			}
		}, RequestURLUtils.URL.WRITEDO + "DATA=" + Uri.encode(data), what);
	}

	/** 解析{code,msg,data}: code为100即成功 */
	private static JSONObject parse(Response res, String result) throws JSONException {
		JSONObject jo = new JSONObject(result);
		// getInt throws JSONException if the reply has no code, and the exception leaves onResult,
		// which declares throws Exception.
		res.errorCode = jo.getInt(CODE_KEY);
		res.isSuccessful = res.errorCode == STATE_CODE_SUCCESSFUL;
		res.errorMsg = jo.optString("msg");
		return jo;
	}
}
