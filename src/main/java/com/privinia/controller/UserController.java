/*
 * Keeps a local SQLite copy of user records in table tab_user and also fetches user data from a
 * remote query endpoint. The database methods each open their own database through SQLitesHelper,
 * run one query or write, and close it again. Because they are synchronized on the controller, one
 * instance runs its database work one call at a time. The async variants run that work on
 * ZubuApp's thread pool and post a Response to mHandler under the caller's what code. Network
 * methods hand a ProcessResult and key/value parameters to the inherited process; their callbacks
 * parse a JSON array whose last element carries a code, where 100 means success.
 */
package com.privinia.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.privinia.app.ZubuApp;
import com.privinia.databases.SQLitesHelper;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses mContext, mHandler and process inherited from BaseController; the constructor only forwards
 * the context and handler.
 */
public class UserController extends BaseController {
	public UserController(Context context,Handler handler) {
		super(context,handler);
	}
	
	/**
	 * Runs queryLastUserByStateSync on the app thread pool and posts the Response to mHandler with
	 * the given what. The synchronized modifier only covers submitting the task; the query takes
	 * the controller lock itself when it runs.
	 */
	public synchronized void queryLastUserByStateAsync(final int state,final int what){
		ZubuApp.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				Response res = new Response();
				try {
					res.obj = queryLastUserByStateSync(state);
					// isSuccessful is set true only when a row was found; an empty result leaves
					// obj null and the flag at whatever value a new Response starts with.
					if (res.obj != null) {
						res.isSuccessful = true;
					}
				} catch (Exception e) {
					res.isSuccessful = false;
					Log.e("BaseController", e);
				}
				finally{
					// Sent from finally, so the handler gets a message after a found row, an empty
					// result or an exception alike.
					mHandler.obtainMessage(what, res).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Fetches balance figures for userId; a successful Response carries obj as an int[2] holding
	 * {spare_money, vouchers}.
	 */
	public void getUserBalance(final int userId,final int what){
		process(new ProcessResult() {
			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				// The status code sits in the last array element and the figures in the first; for
				// example [{"spare_money":5,"vouchers":2},{"code":100}] gives errorCode 100,
				// isSuccessful true and obj {5, 2}.
				res.errorCode = ja.getJSONObject(ja.length()-1).getInt("code");
				JSONObject jo = ja.getJSONObject(0);
				res.isSuccessful = res.errorCode == 100;
				// Parsed whatever the code is, so a reply whose first element lacks these keys
				// makes getInt throw a JSONException out of onResult.
				res.obj = new int[]{ jo.getInt("spare_money"),jo.getInt("vouchers")};
				Log.e("BaseController", result);
			}
		}, "http://203.0.113.10:8071/NUMYSQL/appKu/query.do?",what, "uid",String.valueOf(userId));  
	}
	/**
	 * 序列化用户到本地数据库
	 * @param user 网络下载传过来的用户信息
	 * @return 是否成功
	 */
	public synchronized boolean serializationUserSync(User user){
		// Upserts by user id: an existing row is updated and counts as success when at least one
		// row changed; otherwise a new row is inserted and success means insert did not return -1.
		// The nested sync calls re-enter the controller lock, since Java monitors are reentrant.
		boolean isSuccessful ;
		User tempUser = queryUserByUserIdSync(user.getUserId());
		if (tempUser != null) {
			int updateRet = updateUserSync(user);
			if (updateRet > 0)
				isSuccessful = true ;
			else
				isSuccessful = false;
		}
		else{
			long insertRet = insertUserSync(user);
			if (insertRet != -1) {
				
				isSuccessful = true ;
			}else
				isSuccessful = false ;
		}
		return isSuccessful ;
	}
	
	/**
	 * 序列化用户到本地数据库
	 */
	public synchronized void serializationUserAsync(final User user,final int what){
		// Same pattern as queryLastUserByStateAsync: the work runs on the thread pool, an
		// exception's message is copied into errorMsg, and a message is posted from finally in
		// every case.
		ZubuApp.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				Response res = new Response();
				try {
					res.isSuccessful = serializationUserSync(user);
				} catch (Exception e) {
					res.isSuccessful = false ;
					res.errorMsg = e.getMessage();
					Log.e("BaseController", e);
				}finally{
					mHandler.obtainMessage(what, res).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Inserts one tab_user row built from user and returns the new row ID, or -1 when
	 * SQLiteDatabase.insert fails; a fresh helper and writable database are opened for each call
	 * and closed before returning.
	 */
	public synchronized long insertUserSync(User user){
		SQLiteDatabase dataBases = new SQLitesHelper(mContext)
				.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", user.getUserId());
		contentValues.put("user_icon_addr", user.getUserIcon());
		contentValues.put("user_name", user.getUserName());
		contentValues.put("user_real_name", user.getRealName());
		contentValues.put("user_age", user.getAge());
		contentValues.put("user_sex", user.getSex());
		contentValues.put("user_grade", user.getGrade());
		contentValues.put("user_phone", user.getPhone());
		contentValues.put("user_password_token", user.getPasswordToken());
		contentValues.put("state", user.getState());
		contentValues.put("user_login_time", user.getLoginTime());
		contentValues.put("user_logout_time", user.getLogoutTime());
		contentValues.put("user_password_token", user.getPasswordToken());
		contentValues.put("password", user.getPassword());
		// Booleans are stored as 1 or 0 and read back with != 0 in the query methods.
		contentValues.put("user_auth", user.isUserAuth()?1:0);
		contentValues.put("user_publish_task_count", user.getReceiveTaskNum());
		contentValues.put("user_received_task_count", user.getSendTaskNum());
		Latlng latlng = user.getLocation();
		// A missing location is stored as -1 for both coordinates; the query methods always
		// rebuild a Latlng, so such a row comes back as (-1, -1) rather than null.
		contentValues.put("user_lat", latlng==null?-1:latlng.lat);
		contentValues.put("user_lng", latlng==null?-1:latlng.lng);
		long affectedRow = dataBases.insert("tab_user", null,contentValues);
		dataBases.close();
		return affectedRow;
	}
	
	
	/**
	 * Writes the same column set as insertUserSync onto the row whose user_id matches.
	 */
	public synchronized int updateUserSync(User user){
		SQLiteDatabase dataBases = new SQLitesHelper(mContext).getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", user.getUserId());
		contentValues.put("user_icon_addr", user.getUserIcon());
		contentValues.put("user_name", user.getUserName());
		contentValues.put("user_real_name", user.getRealName());
		contentValues.put("user_age", user.getAge());
		contentValues.put("user_sex", user.getSex());
		contentValues.put("user_grade", user.getGrade());
		contentValues.put("user_phone", user.getPhone());
		contentValues.put("user_password_token", user.getPasswordToken());
		contentValues.put("state", user.getState());
		contentValues.put("user_login_time", user.getLoginTime());
		contentValues.put("user_logout_time", user.getLogoutTime());
		contentValues.put("user_password_token", user.getPasswordToken());
		contentValues.put("password", user.getPassword());
		contentValues.put("user_auth", user.isUserAuth()?1:0);
		contentValues.put("user_publish_task_count", user.getReceiveTaskNum());
		contentValues.put("user_received_task_count", user.getSendTaskNum());
		Latlng latlng = user.getLocation();
		contentValues.put("user_lat", latlng==null?-1:latlng.lat);
		contentValues.put("user_lng", latlng==null?-1:latlng.lng);
		// Returns the number of rows changed, 0 when no row has this user_id, which
		// serializationUserSync treats as failure.
		int affectedRow = dataBases.update("tab_user", contentValues,"user_id = ?",new String []{String.valueOf(user.getUserId())});
		dataBases.close();
		return affectedRow;
	}
	
	/**
	 * Fetches the full profile of userId from the server and, on code 100, delivers it as a User
	 * in res.obj; the User is only built here, and nothing is written to tab_user.
	 */
	public void pushUserInfoTocache(final int userId,final int what){
		ProcessResult ps=new ProcessResult() {
			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", "fatching user successful.");
				JSONArray jsonArray = new JSONArray(result);
				JSONObject  jsonObject = jsonArray.getJSONObject(jsonArray.length()-1);
				int _code = 100;
				// Only code 100 fills res; any other code leaves res as it was passed in, so
				// isSuccessful keeps its initial value.
				if (_code == jsonObject.getInt("code")) {
					ArrayList<User> vi= new ArrayList<User>();					
					// The profile object is the element just before the trailing status object, so
					// a successful reply needs at least two elements.
					jsonObject = jsonArray.getJSONObject(jsonArray.length()-2);
					User user = new User();
					user.setUserId(jsonObject.getInt("uid"));
					user.setBirthday(jsonObject.getString("birthday"));
					user.setSex(jsonObject.getInt("sex"));
					user.setLastlogindate(jsonObject.getString("lastlogindate"));
					user.setIsdisabled(jsonObject.getString("isdisabled"));
					user.setSendTaskNum(jsonObject.getInt("sendTaskNum"));
					user.setIntegral(jsonObject.getInt("integral"));
					user.setRegIp(jsonObject.getString("regip"));
					user.setUserIcon(jsonObject.getString("headaddress"));
					user.setAge(jsonObject.getInt("age"));
					user.setRegDate(jsonObject.getLong("regdate"));
					user.setGrade(jsonObject.getInt("grade"));
					user.setPhonenum_verfied(jsonObject.getString("phonenum_verfied"));
					user.setLastloginip(jsonObject.getString("lastloginip"));
					// An empty phonenum string maps to 0, since getLong would throw on an empty
					// string.
					if (jsonObject.getString("phonenum").equals("")) {
						user.setPhone(0);
					} else {
						user.setPhone(jsonObject.getLong("phonenum"));
					}
					user.setReceiveTaskNum(jsonObject.getInt("receiveTaskNum"));
					user.setUserName(jsonObject.getString("nickname"));
					user.setJpushTag(jsonObject.getString("jpushTag"));
					user.setSecques(jsonObject.getString("secques"));
					user.setPassword(jsonObject.getString("pass_wrod"));
					user.setSpare_money(jsonObject.getDouble("spare_money"));
					user.setUserAuth(jsonObject.getBoolean("userAuth"));
					user.setEmail_verfied(jsonObject.getString("email_verfied"));
					user.setEmail(jsonObject.getString("email"));
					user.setLogincount(jsonObject.getString("logincount"));
					user.setRealName(jsonObject.getString("realname"));
					user.setReferrer_uid(jsonObject.getString("referrer_uid"));
					user.setSecqansw(jsonObject.getString("secqansw"));
					user.setUtoken(jsonObject.getString("utoken"));
					// visitor处理如下，首先需要判断visitor中的人数
					// 然后，对visitor进行遍历，最多就10个
					JSONArray jsonAr=new JSONArray(jsonObject.getString("visitor"));
					if(jsonAr.length()>0){
						int leng=jsonAr.length();
						// Only the first 10 visitors are kept: with 15 entries leng becomes 10 and
						// entries 10 to 14 are skipped, while with 3 entries all 3 are read.
						if (leng>10) {
							leng=10;
						}
						for (int i = 0; i <leng; i++) {
							JSONObject jso=jsonAr.getJSONObject(i);
							JSONObject JS=new JSONObject(jso.getString("callUser"));  // 把visitor里面的用户信息取出来
							User userV=new User();
							userV.setUserId(JS.getInt("uid"));
							userV.setUserIcon(JS.getString("headaddress"));
							userV.setUserName(JS.getString("nickname"));
							vi.add(userV);
						}
					}
					// Set even when no visitors were read, so a successful result always carries a
					// list, possibly empty.
					user.setVisitor(vi);
					res.isSuccessful = true;
					res.obj = user;					
				}
			}
		};
		process(ps,"http://203.0.113.10:8071/NUMYSQL/appKu/query.do?",what, "uid",String.valueOf(userId));
	}
	
	/**
	 * Asks the server to remove deleteUserId from userId's friends, sending them as the uid and
	 * f_name_uid parameters.
	 */
	public void deleteFriends(final int userId,final int deleteUserId,final int what){
		ProcessResult ps=new ProcessResult() {
			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", result);
				JSONArray jsonArray = new JSONArray(result);
				JSONObject  jsonObject = jsonArray.getJSONObject(jsonArray.length()-1);
				res.errorCode = jsonObject.getInt("code");
				res.isSuccessful = res.errorCode==100;
				// deleteUserId is carried back in addtinal so the handler knows which friend the
				// result refers to, whether or not it succeeded.
				res.addtinal = deleteUserId;
			}
		};
		process(ps,"http://203.0.113.10:8071/NUMYSQL/appKu/query.do?",what, "uid",String.valueOf(userId),"f_name_uid",String.valueOf(deleteUserId));
	}
	
	/**
	 * 根据ID查找用户
	 * @param userId 用户ID
	 */
	public synchronized User queryUserByUserIdSync(int userId) {
		// Stays null when no row matches; if several rows share the id, only the first is read.
		User user = null;
		SQLiteDatabase dataBases = new SQLitesHelper(mContext)
				.getReadableDatabase();
		Cursor cursor = dataBases.query("tab_user", null, "user_id = ?",
				new String[] { String.valueOf(userId) }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			user = new User();
			int _userId = cursor.getInt(cursor.getColumnIndex("user_id"));
			int age = cursor.getInt(cursor.getColumnIndex("user_age"));
			int sex = cursor.getInt(cursor.getColumnIndex("user_sex"));
			int grade = cursor.getInt(cursor.getColumnIndex("user_grade"));
			String userName = cursor.getString(cursor.getColumnIndex("user_name"));
			String realName = cursor.getString(cursor.getColumnIndex("user_real_name"));
			long phone = cursor.getLong(cursor.getColumnIndex("user_phone"));
			double lat = cursor.getDouble(cursor.getColumnIndex("user_lat"));
			double lng = cursor.getDouble(cursor.getColumnIndex("user_lng"));
			int state = cursor.getInt(cursor.getColumnIndex("state"));
			String token = cursor.getString(cursor.getColumnIndex("user_password_token"));
			String userHeaderIcon = cursor.getString(cursor.getColumnIndex("user_icon_addr"));
			long loginTime = cursor.getLong(cursor.getColumnIndex("user_login_time"));
			long logoutTime = cursor.getLong(cursor.getColumnIndex("user_logout_time"));
			long birthday = cursor.getLong(cursor.getColumnIndex("user_birthday"));
			boolean isAuth = cursor.getInt(cursor.getColumnIndex("user_auth"))!=0;
			int userPublishTaskCount = cursor.getInt(cursor.getColumnIndex("user_publish_task_count"));
			int userReceivedTaskCount = cursor.getInt(cursor.getColumnIndex("user_received_task_count"));
			String password = cursor.getString(cursor.getColumnIndex("password"));
			user.setUserAuth(isAuth);
			user.setSendTaskNum(userPublishTaskCount);
			user.setReceiveTaskNum(userReceivedTaskCount);
			user.setPassword(password+"");
			user.setUserId(_userId);
			user.setUserName(userName);
			user.setRealName(realName);
			user.setUserIcon(userHeaderIcon);
			user.setPhone(phone);
			user.setBirthday(birthday+"");
			user.setState(state);
			// The location is always a new Latlng built from the stored coordinates, never null.
			user.setLocation(new Latlng(lat, lng, null));
			user.setAge(age);
			user.setGrade(grade);
			user.setSex(sex);
			user.setLoginTime(loginTime);
			user.setLogoutTime(logoutTime);
			user.setPasswordToken(token);
		}
		// The cursor is closed before the database that produced it.
		if (cursor != null)
			cursor.close();
		if (dataBases != null)
			dataBases.close();
		return user;
	}
	
	/**
	 * 根据状态查找用户
	 * @param state 用户状态
	 */
	public synchronized ArrayList<User> queryUserByStateSync(int state) {
		// Returns an empty list, never null, when no row has the given state; each matching row
		// becomes one User with the same column mapping as queryUserByUserIdSync.
		ArrayList<User> userList = new ArrayList<User>();
		SQLiteDatabase dataBases = new SQLitesHelper(mContext).getReadableDatabase();
		Cursor cursor = dataBases.query("tab_user", null, "state = ?",
				new String[] { String.valueOf(state) }, null, null, null, null);
		if (cursor != null) {
			// moveToNext starts from before the first row, so every row is visited exactly once.
			while(cursor.moveToNext()){
				User user = new User();
				int _userId = cursor.getInt(cursor.getColumnIndex("user_id"));
				int age = cursor.getInt(cursor.getColumnIndex("user_age"));
				int sex = cursor.getInt(cursor.getColumnIndex("user_sex"));
				int grade = cursor.getInt(cursor.getColumnIndex("user_grade"));
				String userName = cursor.getString(cursor.getColumnIndex("user_name"));
				String realName = cursor.getString(cursor.getColumnIndex("user_real_name"));
				long phone = cursor.getLong(cursor.getColumnIndex("user_phone"));
				double lat = cursor.getDouble(cursor.getColumnIndex("user_lat"));
				double lng = cursor.getDouble(cursor.getColumnIndex("user_lng"));
				int _state = cursor.getInt(cursor.getColumnIndex("state"));
				String token = cursor.getString(cursor.getColumnIndex("user_password_token"));
				String userHeaderIcon = cursor.getString(cursor.getColumnIndex("user_icon_addr"));
				long loginTime = cursor.getLong(cursor.getColumnIndex("user_login_time"));
				long logoutTime = cursor.getLong(cursor.getColumnIndex("user_logout_time"));
				long birthday = cursor.getLong(cursor.getColumnIndex("user_birthday"));
				boolean isAuth = cursor.getInt(cursor.getColumnIndex("user_auth"))!=0;
				int userPublishTaskCount = cursor.getInt(cursor.getColumnIndex("user_publish_task_count"));
				int userReceivedTaskCount = cursor.getInt(cursor.getColumnIndex("user_received_task_count"));
				String password = cursor.getString(cursor.getColumnIndex("password"));
				user.setPassword(password);
				user.setUserAuth(isAuth);
				user.setSendTaskNum(userPublishTaskCount);
				user.setReceiveTaskNum(userReceivedTaskCount);
				user.setUserId(_userId);
				user.setUserName(userName);
				user.setRealName(realName);
				user.setUserIcon(userHeaderIcon);
				user.setPhone(phone);
				user.setBirthday(birthday+"");
				user.setState(_state);
				user.setLocation(new Latlng(lat, lng, null));
				user.setAge(age);
				user.setGrade(grade);
				user.setSex(sex);
				user.setLoginTime(loginTime);
				user.setLogoutTime(logoutTime);
				user.setPasswordToken(token);
				userList.add(user);
			}
		}
		if (cursor != null)
			cursor.close();
		if (dataBases != null)
			dataBases.close();
		return userList;
	}
	/**
	 * Reads every tab_user row into a User in cursor order; the list is empty when the table is
	 * empty.
	 */
	public synchronized ArrayList<User> queryAllUserSync(){
		ArrayList<User> userList = new ArrayList<User>();
		SQLiteDatabase dataBases = new SQLitesHelper(mContext).getReadableDatabase();
		Cursor cursor = dataBases.query("tab_user", null, null,null,null, null, null, null);
		if (cursor != null) {
			while(cursor.moveToNext()){
				User user = new User();
				int _userId = cursor.getInt(cursor.getColumnIndex("user_id"));
				int age = cursor.getInt(cursor.getColumnIndex("user_age"));
				int sex = cursor.getInt(cursor.getColumnIndex("user_sex"));
				int grade = cursor.getInt(cursor.getColumnIndex("user_grade"));
				String userName = cursor.getString(cursor.getColumnIndex("user_name"));
				String realName = cursor.getString(cursor.getColumnIndex("user_real_name"));
				long phone = cursor.getLong(cursor.getColumnIndex("user_phone"));
				double lat = cursor.getDouble(cursor.getColumnIndex("user_lat"));
				double lng = cursor.getDouble(cursor.getColumnIndex("user_lng"));
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				String token = cursor.getString(cursor.getColumnIndex("user_password_token"));
				String userHeaderIcon = cursor.getString(cursor.getColumnIndex("user_icon_addr"));
				long loginTime = cursor.getLong(cursor.getColumnIndex("user_login_time"));
				long logoutTime = cursor.getLong(cursor.getColumnIndex("user_logout_time"));
				long birthday = cursor.getLong(cursor.getColumnIndex("user_birthday"));
				boolean isAuth = cursor.getInt(cursor.getColumnIndex("user_auth"))!=0;
				int userPublishTaskCount = cursor.getInt(cursor.getColumnIndex("user_publish_task_count"));
				int userReceivedTaskCount = cursor.getInt(cursor.getColumnIndex("user_received_task_count"));
				String password = cursor.getString(cursor.getColumnIndex("password"));
				user.setPassword(password);
				user.setUserAuth(isAuth);
				user.setSendTaskNum(userPublishTaskCount);
				user.setReceiveTaskNum(userReceivedTaskCount);
				user.setUserId(_userId);
				user.setUserName(userName);
				user.setRealName(realName);
				user.setUserIcon(userHeaderIcon);
				user.setPhone(phone);
				user.setBirthday(birthday+"");
				user.setState(state);
				user.setLocation(new Latlng(lat, lng, null));
				user.setAge(age);
				user.setGrade(grade);
				user.setSex(sex);
				user.setLoginTime(loginTime);
				user.setLogoutTime(logoutTime);
				user.setPasswordToken(token);
				userList.add(user);
			}
		}
		if (cursor != null)
			cursor.close();
		if (dataBases != null)
			dataBases.close();
		return userList;
	}
	/**
	 * 根据状态获取数据库中的具有最新登录时间的用户
	 * @param state 用户状态
	 */
	public synchronized User queryLastUserByStateSync(int state) {
		// Stays null when no row has the given state.
		User user = null;
		SQLiteDatabase dataBases = new SQLitesHelper(mContext)
				.getReadableDatabase();
		// Sorting by user_login_time descending puts the latest login first, so only that row is
		// read; for example, login times 100, 300 and 200 yield the user with 300.
		Cursor cursor = dataBases.query("tab_user", null,
				"state = ?",
				new String[] { String.valueOf(state) }, null, null,
				 "user_login_time desc", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				user = new User();
				int _userId = cursor.getInt(cursor
						.getColumnIndex("user_id"));
				int age = cursor.getInt(cursor.getColumnIndex("user_age"));
				int sex = cursor.getInt(cursor.getColumnIndex("user_sex"));
				int grade = cursor.getInt(cursor
						.getColumnIndex("user_grade"));
				String userName = cursor.getString(cursor
						.getColumnIndex("user_name"));
				
				String realName = cursor.getString(cursor
						.getColumnIndex("user_real_name"));
				long phone = cursor.getLong(cursor
						.getColumnIndex("user_phone"));
				double lat = cursor.getDouble(cursor
						.getColumnIndex("user_lat"));
				double lng = cursor.getDouble(cursor
						.getColumnIndex("user_lng"));
				int _state = cursor.getInt(cursor
						.getColumnIndex("state"));
				String token = cursor.getString(cursor
						.getColumnIndex("user_password_token"));
				String userHeaderIcon = cursor.getString(cursor
						.getColumnIndex("user_icon_addr"));
				long loginTime = cursor.getLong(cursor
						.getColumnIndex("user_login_time"));
				long logoutTime = cursor.getLong(cursor
						.getColumnIndex("user_logout_time"));
				long birthday = cursor.getLong(cursor
						.getColumnIndex("user_birthday"));
				boolean isAuth = cursor.getInt(cursor.getColumnIndex("user_auth"))!=0;
				int userPublishTaskCount = cursor.getInt(cursor.getColumnIndex("user_publish_task_count"));
				int userReceivedTaskCount = cursor.getInt(cursor.getColumnIndex("user_received_task_count"));
				String password = cursor.getString(cursor.getColumnIndex("password"));
				user.setPassword(password);
				user.setUserAuth(isAuth);
				user.setSendTaskNum(userPublishTaskCount);
				user.setReceiveTaskNum(userReceivedTaskCount);
				user.setUserId(_userId);
				user.setUserName(userName);
				user.setRealName(realName);
				user.setUserIcon(userHeaderIcon);
				user.setPhone(phone);
				user.setBirthday(birthday + "");
				user.setState(_state);
				user.setLocation(new Latlng(lat, lng, null));
				user.setAge(age);
				user.setGrade(grade);
				user.setSex(sex);
				user.setLoginTime(loginTime);
				user.setLogoutTime(logoutTime);
				user.setPasswordToken(token);
			}
		}
		if (cursor != null)
			cursor.close();
		if (dataBases != null)
			dataBases.close();
		return user;
	}
}
