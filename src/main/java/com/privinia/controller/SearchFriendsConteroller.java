/*
 * Posts a phone number to the given path and passes the raw response string back unparsed as obj,
 * leaving interpretation to the Handler's owner.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;

/**
 * 查找朋友
 */
public class SearchFriendsConteroller {

	public void getSeaarchFriends(final Handler handler,final int what,
			String phone, String path) {
		HttpTools.post(new HttpResultCallbak() {
			Response res=new Response();
			@Override
			public void onResult(String result) {
				res.obj=result;
				res.isSuccessful=true;
				handler.obtainMessage(what, res).sendToTarget();
			}
			
			@Override
			public void onException(Throwable e) {
				// isSuccessful is not touched on this path, so it keeps whatever default Response
				// gives it.
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "phonenum",phone);
	}

}
