/*
 * Posts a task number and user id, and returns the task's latest recipient details to the caller's
 * Handler. The JSON array is read from its end: the last object carries a status code and the one
 * before it carries the data, which GsonRecipientMessage turns into obj.
 */
package com.privinia.controller;

import android.os.Handler;

import com.privinia.entities.Response;
import com.privinia.mygson.GsonRecipientMessage;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 任务最新的接收人信息
 *
 */
public class RecipientMessageController {

	private static final String TAG="RecipientMessage";
	
	public void recipientController(final Handler handler,final int what,String tasknum,String uid,String path){
		
		HttpTools.post(new HttpResultCallbak() {
			
			Response res=new Response();
			
			@Override
			public void onResult(String result) {
				
				try{
					JSONArray ja=new JSONArray(result);
					// Only a last-object code of 10000 counts as success. For example,
					// [{...},{"code":10000}] parses the first object, while any other code sets
					// failure and leaves obj unset.
					if (10000==ja.getJSONObject(ja.length()-1).getInt("code")) {
						res.isSuccessful=true;
						JSONObject jo2=ja.getJSONObject(ja.length()-2);
						res.obj=GsonRecipientMessage.gsonRec(jo2.toString());	
						
					}else{
						res.isSuccessful=false;
					}
				}catch (JSONException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				}finally{
					// Runs after the success, the non-matching code and the JSONException case
					// alike, so each response yields one message.
					handler.obtainMessage(what, res).sendToTarget();
				}
			}
			
			@Override
			public void onException(Throwable e) {
				// No errerMsg is set here, so callers cannot tell a network failure from a bad
				// code by that field.
				res.isSuccessful=false;
				handler.obtainMessage(what, res).sendToTarget();
			}
		}, path, "tasknum",tasknum,"uid",uid);
	}
	
}
