/*
 * Posts the current user id to fetch that user's received tasks and passes the parsed result to
 * the caller's Handler under the given what code, with parsing left entirely to GsonReceivingtask.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.mygson.GsonReceivingtask;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;

/**
 * 接单----请求网络
 *
 */
public class ReceivingtaskController {

	private static final String  TAG="ReceivingtaskController";
	public void receivingtaskConroller(final Handler handler,final int what,String NowID,String path){
		Response res=new Response();
		
		HttpTools.post(new HttpResultCallbak() {
			// This callback-owned Response is the one that is sent; it is shared by both result
			// paths.
			Response res=new Response();
			@Override
			public void onResult(String result) {
				System.out.println("ReceivingtaskController____________"+result);
				res.obj = GsonReceivingtask.receiving(result);
				// Success only means a response arrived; the content is not checked here, so the
				// caller must inspect obj.
				res.isSuccessful=true;
				handler.obtainMessage(what, res).sendToTarget();
			}
			
			@Override
			public void onException(Throwable e) {
				res.isSuccessful=false;
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "uid",NowID);
		
	}
}
