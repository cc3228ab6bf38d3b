/*
 * Posts the current user id to fetch the tasks that user sent, converts the reply with
 * GsonSendtask, and delivers it to the caller's Handler under the given what code.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.mygson.GsonSendtask;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;

/**
 * 发单---请求网络
 *
 */
public class SendtaskController {
	private static final String tag = "SendtaskController";

	public void sendtask(final Handler handler, final int what, String NowID,
			String path) {
		HttpTools.post(new HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {
				System.out.println("SendtaskController__________" + result);

				res.obj = GsonSendtask.sendtask(result);
				// Set unconditionally once a reply arrives; callers must judge the parsed obj
				// themselves.
				res.isSuccessful = true;

				handler.obtainMessage(what, res).sendToTarget();
			}

			@Override
			public void onException(Throwable e) {
				// Sends the unchanged Response, so isSuccessful keeps its default value.
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "uid", NowID);
	}
}
