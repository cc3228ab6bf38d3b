/*
 * Sends profile-related POST requests through HttpTools and reports each outcome to the caller's
 * Handler as a Response under the caller's message code. Each public method builds an anonymous
 * callback and then posts its form pairs. The callback parses the reply as a JSON array whose last
 * element carries a status code, with 10000 taken as success. The two profile methods read the
 * element before it into a User with up to ten visitors, while the buy-share and apply methods
 * report only the status. The own-profile method updates the User held by ZubuApp.getUser_2() in
 * place and sets Constent.login_userid.
 */
package com.privinia.controller;

import android.os.Handler;
import android.text.TextUtils;

import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.utils.HttpTools;
import com.privinia.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonaldataController {
	private static final String TAG = "PersonaldataController";
	/**
	 * Fetches the profile for uid from path. On success the Response's obj is the filled User, and
	 * each reply produces one Handler message.
	 */
	public void personaldataConteroller(final Handler handler,
			final int what,String uid,String path) {
		HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
			// One Response per request, created with the callback and filled by whichever of
			// onResult or onException runs.
			Response res = new Response();
			@Override
			public void onResult(String result) {
				try {
					// An empty array makes index -1 below and getJSONObject throws JSONException,
					// so it is reported as a failure. A one-element array passes the code check
					// but fails at length() - 2, and the catch resets isSuccessful to false.
					JSONArray ja = new JSONArray(result);
					// last element holds the status code, the one before it the user data
					int code = ja.getJSONObject(ja.length() - 1)
							.getInt("code");
					if (10000 == code) {
						res.isSuccessful = true;
						JSONObject jo = ja.getJSONObject(ja.length() - 2);
						// Reuses the cached app user when there is one, so code that holds that
						// object sees the refreshed fields. If a later key is missing, the fields
						// already set stay changed.
						User user = ZubuApp.getUser_2();
						if (user == null) {
							user = new User();
						}
						user.setUserId(jo.getInt("uid"));
						// Written before the remaining keys are read, so the global uid stays
						// updated even when the parse fails further down.
						Constent.login_userid=(jo.getInt("uid"));
						user.setBirthday(jo.getString("birthday"));
						user.setSex(jo.getInt("sex"));
						user.setLastlogindate(jo.getString("lastlogindate"));
						user.setIsdisabled(jo.getString("isdisabled"));
						user.setSendTaskNum(jo.getInt("sendTaskNum"));
						user.setIntegral(jo.getInt("integral"));
						user.setRegIp(jo.getString("regip"));
						user.setUserIcon(jo.getString("headaddress"));
						user.setAge(jo.getInt("age"));
						user.setRegDate(jo.getLong("regdate"));
						user.setGrade(jo.getInt("grade"));
						user.setPhonenum_verfied(jo.getString("phonenum_verfied"));
						user.setLastloginip(jo.getString("lastloginip"));
						// An empty phonenum is stored as 0 because getLong cannot parse it. Any
						// other non-numeric text still throws JSONException.
						if (jo.getString("phonenum").equals("")) { 
							user.setPhone(0L);
						} else {
							user.setPhone(jo.getLong("phonenum"));
						} 
						user.setVouchers(jo.getInt("vouchers"));
						user.setReceiveTaskNum(jo.getInt("receiveTaskNum"));
						user.setUserName(jo.getString("nickname"));
						user.setJpushTag(jo.getString("jpushTag"));
						user.setSecques(jo.getString("secques"));
						user.setPassword(jo.getString("pass_wrod"));
						//设置账户
						if(jo.getDouble("spare_money")<0.0){
							user.setSpare_money(0.0);
						}else{
							user.setSpare_money(jo.getDouble("spare_money"));
						}
						
						user.setUserAuth(jo.getBoolean("userAuth"));
						user.setEmail_verfied(jo.getString("email_verfied"));
						user.setEmail(jo.getString("email"));
						user.setLogincount(jo.getString("logincount"));
						user.setRealName(jo.getString("realname"));
						user.setReferrer_uid(jo.getString("referrer_uid"));
						user.setSecqansw(jo.getString("secqansw"));
						user.setUtoken(jo.getString("utoken"));
						// The visitor value is read as a string and parsed again, which works
						// whether the server sends a nested array or its JSON text. Each entry's
						// callUser is handled the same way.
						JSONArray visitor = new JSONArray(jo.getString("visitor"));
						ArrayList<User> vi = new ArrayList<User>();
						if(visitor!=null||visitor.length()>0){
						int leng = visitor.length();
						// Keeps at most the first ten visitors: a list of 14 yields entries 0
						// through 9.
						if(leng>10){
							leng = 10;
						}
						for(int i=0;i<leng;i++){
							JSONObject jso = visitor.getJSONObject(i);
							JSONObject JS = new JSONObject(jso.getString("callUser"));
							User userV = new User();
							userV.setUserId(JS.getInt("uid"));
							userV.setUserIcon(JS.getString("headaddress"));
							userV.setUserName(JS.getString("nickname"));
							vi.add(userV);
						}
						}
						user.setVisitor(vi);
						
						// obj is set only on this path, so failed replies carry no user.
						res.obj = user;
					} else {
						res.isSuccessful = false;
					}
				} catch (JSONException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					// Sent in finally so the Handler hears back on success, on a bad status and on
					// a parse error alike.
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {
				// Transport failures report isSuccessful false without an errerMsg.
				res.isSuccessful = false;
				handler.obtainMessage(what, res).sendToTarget();

			}
		};
		HttpTools.post(back, path, "uid",uid);
	}
	 
	
	/**
	 * Fetches another user's profile by sending the viewer uid and query_with_who. Unlike the
	 * own-profile method, it builds a fresh User, leaves the cached user and Constent untouched,
	 * and also reads isfriend.
	 */
	public void personaldataFriendsConteroller(final Handler handler,
			final int what,String uid,String queryWithWho,String path) {
		HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
			Response res = new Response();
			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					int code = ja.getJSONObject(ja.length() - 1)
							.getInt("code");
					if (10000 == code) {
						res.isSuccessful = true;
						JSONObject jo =ja.getJSONObject(ja.length() - 2);
						User user = new User();
						user.setUserId(jo.getInt("uid"));
						user.setBirthday(jo.getString("birthday"));
						user.setSex(jo.getInt("sex"));
						user.setLastlogindate(jo.getString("lastlogindate"));
						user.setIsdisabled(jo.getString("isdisabled"));
						user.setSendTaskNum(jo.getInt("sendTaskNum"));
						user.setIntegral(jo.getInt("integral"));
						user.setRegIp(jo.getString("regip"));
						user.setUserIcon(jo.getString("headaddress"));
						user.setAge(jo.getInt("age"));
						// regdate is read as a string and parsed, so a non-numeric value raises
						// NumberFormatException, which is caught below.
						user.setRegDate(Long.parseLong(jo.getString("regdate")));
						user.setGrade(jo.getInt("grade"));
						user.setPhonenum_verfied(jo.getString("phonenum_verfied"));
						user.setLastloginip(jo.getString("lastloginip"));
						// An empty phonenum becomes "0" before parsing, so "" gives 0L and "12345"
						// gives 12345L.
						user.setPhone(Long.parseLong(TextUtils.isEmpty(jo.getString("phonenum")) ? "0"
								: jo.getString("phonenum")));
						user.setReceiveTaskNum(jo.getInt("receiveTaskNum"));
						user.setUserName(jo.getString("nickname"));
						user.setJpushTag(jo.getString("jpushTag"));
						user.setSecques(jo.getString("secques"));
						user.setPassword(jo.getString("pass_wrod"));
						//设置账户
						user.setSpare_money(jo.getInt("spare_money"));
						user.setUserAuth(jo.getBoolean("userAuth"));
						user.setEmail_verfied(jo.getString("email_verfied"));
						user.setEmail(jo.getString("email"));
						user.setLogincount(jo.getString("logincount"));
						user.setRealName(jo.getString("realname"));
						user.setReferrer_uid(jo.getString("referrer_uid"));
						user.setSecqansw(jo.getString("secqansw"));
						user.setUtoken(jo.getString("utoken"));
						user.setIsFriend(jo.getBoolean("isfriend"));
						JSONArray visitor = new JSONArray(jo.getString("visitor"));
						ArrayList<User> vi = new ArrayList<User>();
						if(visitor!=null||visitor.length()>0){
						int leng = visitor.length();
						if(leng>10){
							leng = 10;
						}
						for(int i=0;i<leng;i++){
							JSONObject jso = visitor.getJSONObject(i);
							JSONObject JS = new JSONObject(jso.getString("callUser"));
							User userV = new User();
							userV.setUserId(JS.getInt("uid"));
							userV.setUserIcon(JS.getString("headaddress"));
							userV.setUserName(JS.getString("nickname"));
							vi.add(userV);
						}
						}

						user.setVisitor(vi);
						res.obj = user;
					} else {
						res.isSuccessful = false;
					}
				} catch (NumberFormatException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} catch (JSONException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {
				t.printStackTrace();
				res.isSuccessful = false;
				handler.obtainMessage(what, res).sendToTarget();

			}
		};
		HttpTools.post(back, path, "uid",uid,"query_with_who",queryWithWho);
	}
	
/**
 * Posts a share purchase with uid, name, phone and stocks_number. It reports only whether the
 * status code was 10000 and places nothing in obj.
 */
public void personalBuyShareConteroller(final Handler handler,
			final int what,String uid,String queryWho,String phone,String stocks_number,String path) {
		HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
			Response res = new Response();
			@Override
			public void onResult(String result) {
				try {
					JSONArray ja = new JSONArray(result);
					int code = ja.getJSONObject(ja.length() - 1)
							.getInt("code");
					if (10000 == code) {
						res.isSuccessful = true;
					} else {
						res.isSuccessful = false;
					}
				} catch (JSONException e) {
					res.isSuccessful = false;
					res.errerMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					handler.obtainMessage(what, res).sendToTarget();
				}
			}

			@Override
			public void onException(Throwable t) {
				t.printStackTrace();
				res.isSuccessful = false;
				handler.obtainMessage(what, res).sendToTarget();

			}
		};
		HttpTools.post(back, path, "uid",uid,"name",queryWho,"phone",phone,"stocks_number",stocks_number);
	}	


/**
 * Posts an application with uid, name, phone and user_type, and like the share purchase reports
 * only the status outcome.
 */
public void personalApplyConteroller(final Handler handler,
		final int what,String uid,String queryWho,String phone,String user_type,String path) {
	HttpTools.HttpResultCallbak back = new HttpTools.HttpResultCallbak() {
		Response res = new Response();
		@Override
		public void onResult(String result) {
			
			try {
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1)
						.getInt("code");
				if (10000 == code) {
					res.isSuccessful = true;
				} else {
					res.isSuccessful = false;
				}
			} catch (JSONException e) {
				res.isSuccessful = false;
				res.errerMsg = e.getMessage();
				Log.e(TAG, e);
			} finally {
				handler.obtainMessage(what, res).sendToTarget();
			}
		}

		@Override
		public void onException(Throwable t) {
			t.printStackTrace();
			res.isSuccessful = false;
			handler.obtainMessage(what, res).sendToTarget();

		}
	};
	HttpTools.post(back, path, "uid",uid,"name",queryWho,"phone",phone,"user_type",user_type);
}}
