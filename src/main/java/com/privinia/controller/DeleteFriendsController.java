/*
 * Asks the server at the given path to remove a friend, identified by f_name_uid, for the
 * logged-in user. A Response carrying the status code from the last element of the JSON reply is
 * posted to the caller's Handler.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.utils.HttpTools;
import com.privinia.utils.Log;

import org.json.JSONArray;

/**
 * 解除好友控制器
 */
public class DeleteFriendsController  {
     public static final String TAG = "";

	public void getDeleteFriends( final Handler handler,
			final int       what,        
			String          f_name_uid,
			String path) {

		HttpTools.post(new HttpTools.HttpResultCallbak() {
			Response res = new Response();

			@Override
			public void onResult(String result) {

				try {
				  	System.out.println("_setPhoneOne________________"+result);
	                // This is set before parsing, and the catch block clears it again if the reply
	                // is not a usable JSON array; the code value itself is never checked.
	                res.isSuccessful = true;
	                JSONArray  JO = new JSONArray(result);
	          		res.obj  =    JO.getJSONObject(JO.length() - 1).getInt("code"); 
	          		
				} catch (Exception e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {

				handler.obtainMessage(what, res).sendToTarget();
			}
		},path,"uid", ""+ZubuApp.getUser_2().getUserId()+"".trim(),
		        "f_name_uid",  f_name_uid);
		
	}
}
