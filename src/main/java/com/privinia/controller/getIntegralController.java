/*
 * Both public methods post the current user's uid to the given path and pass the raw reply to the
 * handler; they differ only in name.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;

/**
 * 积分及积分明细: res.obj 为服务器返回的原文
 */
public class getIntegralController {

	public void getIntegral(Handler handler, int what, String path) {
		post(handler, what, path);
	}

	public void getIntegralDetaile(Handler handler, int what, String path) {
		post(handler, what, path);
	}

	/**
	 * The uid is read from ZubuApp on each call, so a change of user between calls is picked up.
	 */
	private void post(final Handler handler, final int what, String path) {
		HttpTools.post(new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				res.isSuccessful = true;
				res.obj = result;
				handler.obtainMessage(what, res).sendToTarget();
			}

			@Override
			public void onException(Throwable e) {
				// A failure sends the exception message with isSuccessful left false.
				res.errerMsg = e.getMessage();
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "uid", ZubuApp.getUser_2().getUserId() + "");
	}
}
