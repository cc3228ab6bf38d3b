/*
 * Requests share data for the current app user and hands the reply to the caller's Handler. The
 * uid comes from ZubuApp.getUser_2() when the request is built, so a user must already be cached.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;

public class ShareController {
	public static final String TAG = "ShareController";

	public void getShare(final Handler handler, final int what ,String path) {
		HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				// The body is passed on unparsed, so any reply counts as success and only
				// transport errors fail.
				res.obj = result;
				res.isSuccessful = true;
				handler.obtainMessage(what, res).sendToTarget();
			}

			@Override
			public void onException(Throwable t) {
				res.isSuccessful = false;
				handler.obtainMessage(what, res).sendToTarget();
			}
		};
		HttpTools.post(back, path, "uid", ZubuApp.getUser_2().getUserId() +"".trim());
	}
}
