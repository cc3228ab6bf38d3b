/*
 * Logs a user in by phone number and password, then sets up the app session and the chat account.
 * onClick, or the auto-login path in onCreate, calls getData to capture the typed values, and
 * MyThread then posts them to the login address off the UI thread. getJson copies the reply into
 * the local loginUser table, shared preferences, Constent and the app-wide user objects, and asks
 * for the balance. Results reach handler on the UI thread as message codes; code 12345 calls
 * huanxinLogin, which signs in to the EaseMob chat server and loads contacts and groups. Because
 * these steps share get_userName, get_userPassword and huanxin, getData must run before MyThread,
 * and getJson before huanxinLogin.
 */
package com.privinia.app.user.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.umeng.analytics.Analytics;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.app.ZubuApp;
import com.privinia.app.db.SqlHelper;
import com.privinia.constent.Constent;
import com.privinia.controller.UserController;
import com.privinia.entities.Response;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.app.home.ZubuActivity;
import com.privinia.push.ZubuUser;
import com.privinia.tool.Md5;
import com.privinia.tool.NetworkAddress;
import com.privinia.tool.dialog.LoadDialog;
import com.privinia.ui.activities.MyActivityWeclcome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入界面
 */
public class UserLogin extends ZubuActivityBase implements View.OnClickListener {
	Button login, re, back;
	EditText userName, userPassword;
	/**
	 * Filled by getData: get_userName holds the typed phone number and get_userPassword its MD5
	 * hash, while psd below keeps the plain text for the empty check and for UserData.
	 */
	String get_userName = "", get_userPassword = "";
	TextView password_re;
	LoadDialog dialog;
	SqlHelper helper;// 数据库
	SQLiteDatabase database;// 数据库
	String get_user_name, psd;
	private static final String TAG = "UserLogin";
	private static final int sleepTime = 2000;
	boolean b = false;
	/**
	 * Message codes read by handler; GET_BALANCE_CODE is passed to UserController so the balance
	 * reply comes back under it.
	 */
	public static final int MISTAKE_CODE = 1234;
	public static final int CORRECT_CODE = 1235;
	public static final int GET_BALANCE_CODE = 1236;
	UserData data;
	/**
	 * Built in getJson as "zubu_" plus the server userId, so userId 42 gives "zubu_42";
	 * huanxinLogin uses it as both chat user name and password.
	 */
	String huanxin;// 环信的id

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dialog and data are created before init, because init reads the saved user through data
		// and the auto-login branch below shows dialog.
		dialog = new LoadDialog(this);
		data = new UserData(this);
		setContentView(R.layout.user_login);
		init();
		login.setOnClickListener(this);
		re.setOnClickListener(this);
		back.setOnClickListener(this);
		if (getIntent() != null) {
			if (getIntent().hasExtra("code")) {// 判断密码是否过期
				Toast.makeText(this, "密码已过期", Toast.LENGTH_SHORT).show();
				userPassword.setText("");
			}
		}

		// The database is opened before the auto-login branch because MyThread.getJson writes the
		// loginUser table through it.
		helper = new SqlHelper(this);
		database = helper.getWritableDatabase();// 写数据
		// 忘记密码的方法
		password_re = (TextView) findViewById(R.id.password_re);
		password_re.setOnClickListener(this);
		// 如果是从注册成功过来的，自动登录
		if (getIntent().hasExtra("msg")) {
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			// UserRegister sends the plain password in the "password" extra; getData then hashes
			// it the same way as a typed one before MyThread sends it.
			userName.setText(getIntent().getStringExtra("user"));
			userPassword.setText(getIntent().getStringExtra("password"));
			getData();
			new MyThread().start();
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		userName = (EditText) findViewById(R.id.user_name);
		userPassword = (EditText) findViewById(R.id.user_password);
		login = (Button) findViewById(R.id.login);
		re = (Button) findViewById(R.id.re);
		back = (Button) findViewById(R.id.back);

		// Prefills the fields from the saved user; an empty name or password leaves that field as
		// laid out.
		String name = data.getUser();
		String pwd = data.getPassword();

		if (!name.equals("")) {
			userName.setText(name);
		}
		if (!pwd.equals("")) {
			userPassword.setText(pwd);
		}

		passwordV = (ImageView) findViewById(R.id.password_visi);
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		get_userName = userName.getText().toString();
		get_userPassword = userPassword.getText().toString();
		// psd keeps the plain text, so onClick checks emptiness on it; the hashed value is what
		// MyThread sends and what mainUser stores.
		psd = get_userPassword;
		get_userPassword = Md5.MD5(get_userPassword);
	}

	String passwordState = "1";
	ImageView passwordV;

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		// Login checks the plain fields: an empty phone or password shows a toast and returns
		// before the dialog appears; otherwise the dialog stays up until handler receives any
		// message.
		case R.id.login:
			getData();
			if ("".equals(get_userName)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(psd)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			new MyThread().start();
			break;
		case R.id.password_visi:
			// passwordState "1" means masked; each tap flips between masked and plain text and
			// swaps the eye icon to match.
			if (passwordState.equals("1")) {
				userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 纯文本
				passwordV.setBackgroundResource(R.drawable.zhengyan);
				passwordState = "2";
			} else {
				passwordV.setBackgroundResource(R.drawable.biyan);// 密文
				passwordState = "1";
				userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		// Register and forgot-password only build an Intent here, and the shared check after the
		// switch starts it; back starts the welcome screen directly.
		case R.id.re:
			it = new Intent(this, UserRegister.class);
			finish();
			break;
		case R.id.password_re:
			it = new Intent(this, UserRetrievePassword.class);
			break;
		case R.id.back:
			Intent itBack = new Intent(this, MyActivityWeclcome.class);
			startActivity(itBack);
			break;
		}
		if (it != null) {
			startActivity(it);
		}
	}

	/**
	 * Handler处理函数
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every message, whatever its code, dismisses the loading dialog first.
			dialog.dismiss();
			switch (msg.what) {
			case MISTAKE_CODE:
				Toast.makeText(UserLogin.this, "密码或账号错误", Toast.LENGTH_SHORT).show();
				break;
			case 12345:
				// Starts ZubuActivity only while the chat helper reports no login, then always
				// continues into huanxinLogin.
				if (!DemoHXSDKHelper.getInstance().isLogined()) {
					Intent intent = new Intent(UserLogin.this, ZubuActivity.class);
					UserLogin.this.startActivity(intent);
				}
				huanxinLogin();
				break;
			case 11111:
				Toast.makeText(UserLogin.this, "网络异常,请检查你的网络", Toast.LENGTH_SHORT).show();
				break;
			// Codes 12346 to 12351 all show the text held in NetworkAddress.msg.
			case 12346:
				Toast.makeText(UserLogin.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12347:
				Toast.makeText(UserLogin.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12348:
				Toast.makeText(UserLogin.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12349:
				Toast.makeText(UserLogin.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12350:
				Toast.makeText(UserLogin.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12351:
				Toast.makeText(UserLogin.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case GET_BALANCE_CODE:
				// The reply's obj is an int array whose first element is the balance; a failed
				// reply leaves the stored balance unchanged.
				if (((Response) msg.obj).isSuccessful) {
					ZubuApp.getUser_2().setSpare_money(((int[]) ((Response) msg.obj).obj)[0]);
				}
				break;
			}
			return true;
		}
	});

	/**
	 * 登录子线程
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			// key and value are parallel lists: index 0 pairs mobilePhone with the phone number,
			// and index 1 pairs password with the MD5 hash.
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("mobilePhone");
			key.add("password");
			value.add(get_userName);
			value.add(get_userPassword);
			NetworkAddress http = new NetworkAddress();
			String data = http.request(NetworkAddress.ADDRESS_USER_LOGIN, key, value);
			// An empty reply posts 11111 but does not stop the run; getJson then fails to parse it
			// and skips all session setup.
			if (data.equals("")) {
				handler.sendEmptyMessage(11111);
			}
			System.out.println(data);
			// getJson runs before NetworkAddress.getValue, so huanxin and the app-wide user are
			// set before handler can act on a result code.
			getJson(data);
			System.out.println("结束了----------------------------------");
			NetworkAddress.getValue(data, handler);
		}

		public void getJson(String data) {
			JSONObject jsonData = null;
			String userId = "";
			String headPortrait = "";
			try {
				jsonData = new JSONObject(data);
				// Everything below depends on a "data" object; if it or pwdState is missing, the
				// JSONException skips the rest, and no table row, preference or global user is
				// written.
				JSONObject json = jsonData.getJSONObject("data");
				userId = json.optString("userId");
				headPortrait = json.optString("headPortrait");
				get_user_name = json.optString("userName");
				String pwdState = json.getString("pwdState");
				huanxin = "zubu_" + userId;

				ContentValues cv = new ContentValues();// 将数据传进加密密码的那条数据里，更新头像，用户名
				cv.put("userId", userId);
				cv.put("headPortrait", headPortrait);
				cv.put("userName", get_user_name);
				UserData userData = new UserData(UserLogin.this, get_userName, psd, userId, headPortrait,
						get_user_name, "0", pwdState, huanxin);
				// Only row id 1 of loginUser is updated, with userId, headPortrait and userName;
				// its other columns keep their values.
				database.update("loginUser", cv, "id=?", new String[] { "1" });// 更新
																				// 将数据库里一号数据更新
				ZubuUser user = new ZubuUser();
				user.setUserId(Integer.parseInt(userId));
				com.privinia.Zubu.setUser(user);
				// 主版本界面读取的登录状态
				Constent.login_userid = user.getUserId();
				Constent.login_phone = get_userName;
				Constent.Login_State = 2;
				AbSharedUtil.putInt(UserLogin.this, "userid", Constent.login_userid);
				AbSharedUtil.putString(UserLogin.this, "userphone", get_userName);
				AbSharedUtil.putInt(UserLogin.this, "Login_State", 2);
				com.privinia.entities.User mainUser = new com.privinia.entities.User();
				mainUser.setUserId(Constent.login_userid);
				// The phone text is parsed as a long, so it must be all digits; pwdState "1" sets
				// isAccount true, and any other value sets it false.
				mainUser.setPhone(Long.parseLong(get_userName));
				mainUser.setPassword(get_userPassword);
				mainUser.setUserName(get_user_name);
				mainUser.setState(com.privinia.entities.User.LOGIN_STATE_ON_LINE);
				mainUser.setIsAccount("1".equals(pwdState));
				ZubuApp.setUser(mainUser);
				// 余额(分)
				new UserController(UserLogin.this, handler).getUserBalance(Constent.login_userid, GET_BALANCE_CODE);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void huanxinLogin() {
		Log.i("获得用户名和密码，现在开始登录" + huanxin, TAG);

		// When the chat SDK already has a login, local groups and conversations are loaded,
		// ZubuActivity starts and the screen finishes; the server login below is still requested.
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			// 加载联系人和群组
			long start = System.currentTimeMillis();
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			long costTime = System.currentTimeMillis() - start;
			Intent intent = new Intent(UserLogin.this, ZubuActivity.class);
			UserLogin.this.startActivity(intent);
			Analytics.zbLoginCount(data.getUserId());

			finish();
		}
		System.out.println("执行.........................");
		// The callback stores the credentials on success and only logs the message on error,
		// through runOnUiThread.
		EMChatManager.getInstance().login(huanxin, huanxin, new EMCallBack() {// 回调

					@Override
					public void onSuccess() {
						com.privinia.Zubu.getmInstance().setUserName(huanxin);
						com.privinia.Zubu.getmInstance().setPassword(huanxin);

						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							processContactsAndGroups();
							// Reached only when processContactsAndGroups does not throw; on an
							// EaseMobException the message, the analytics call and finish are all
							// skipped, and the screen stays open.
							handler.sendEmptyMessage(0x5B0);

							Analytics.zbLoginCount(new UserData(UserLogin.this).getUserId());
							finish();
						} catch (EaseMobException e) {
							System.out.println("异常............................");
							e.printStackTrace();
						}

					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(final int code, final String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								Log.i(TAG, "登录聊天服务器失败:" + message);
							}
						});
					}
				});

	}

	/**
	 * 处理好友和群组
	 * 
	 * @throws EaseMobException
	 */
	private void processContactsAndGroups() throws EaseMobException {
		Log.i("登录成功之后，处理好友和群组", TAG);

		// 获取到所有联系人
		List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			userlist.put(username, user);
		}
		// 存入内存
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		// Two fixed entries, keyed item_new_friends and item_groups, are put after the contacts,
		// so a contact with either name would be replaced by the fixed entry.
		userlist.put("item_new_friends", newFriends);
		// 添加group
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// The same map goes into memory through Zubu and into the local UserDao; then the server
		// blacklist and group list are fetched, and any EaseMobException propagates to the caller.
		com.privinia.Zubu.getmInstance().setContactList(userlist);
		System.out.println("----------------" + userlist.values().toString());
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
		// 加入黑名单：
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
		EMContactManager.getInstance().saveBlackList(blackList);
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	class MyThread2 extends Thread {
		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			// NowUser.getSqlData runs before NowUser.userId is read, and that id is the only
			// parameter sent.
			NowUser.getSqlData(UserLogin.this);
			value.add(NowUser.userId);
			NetworkAddress http = new NetworkAddress();
			String data = http.request(NetworkAddress.ADDRESS_USER_DATA, key, value);
			System.out.println(data + "返回的数据");
			NetworkAddress.getValue(data, handler);
			// 传进json
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				JSONObject userData = json.getJSONObject("data");
				JSONObject userBasicInfo = userData.getJSONObject("userBasicInfo");// 基础信息
				get_user_name = userBasicInfo.optString("userName");
				// Only userName in row id 1 changes; a reply without data or userBasicInfo ends in
				// the catch with no update.
				ContentValues cv = new ContentValues();// 将数据传进加密密码的那条数据里，更新用户名
				cv.put("userName", get_user_name);// 只更新用户名（头像不是这里）
				database.update("loginUser", cv, "id=?", new String[] { "1" });// 更新
																				// 将数据库的一号数据更新一下
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
