/*
 * Registration screen: the user enters an 11-digit phone number, requests a verification code,
 * then submits the phone number, password and code. Each network call runs on its own worker
 * thread and reports back through the shared handler, which updates the UI on the main thread. A
 * successful code request starts a countdown thread that posts a tick each second until the button
 * is re-enabled. The code must be fetched before registering, because the register check compares
 * the typed code with code1, which only the code thread sets.
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.analytics.Analytics;
import com.privinia.R;
import com.privinia.ZubuActivityBase;
import com.privinia.tool.Md5;
import com.privinia.tool.NetworkAddress;
import com.privinia.ui.activities.MyActivityPaokeXieyi;
import com.privinia.ui.activities.MyActivityWeclcome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class UserRegister extends ZubuActivityBase implements View.OnClickListener {
	EditText userName, userPassword, phone_code, topId;
	Button get_code_button, register, back, login;
	/**
	 * code1 holds the "data" string from the last code response; worker threads write it and the
	 * register check reads it on the UI thread.
	 */
	String get_user_name, get_user_password, code1, get_phone_code, get_user_id;
	TextView agree_treaty;
	ImageView password_visual;// 密码可视
	public static final int NONETWORK = 4373;// 网络异常
	public static final int USER_ALREADY_EXISTS = 4374;// 用户已存在
	public static final int UNAUTHORIZED = 4375;// 无授权
	static boolean falg = false;
	String msgs, get_top_id;
	String expressio = "[a-zA-Z0-9]{6,16}";// 正则表达式

	public int code;
	public String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		init();
		set();
	}

	/**
	 * 初始化
	 */
	public void init() {
		userName = (EditText) findViewById(R.id.user_name);
		userPassword = (EditText) findViewById(R.id.user_password);
		password_visual = (ImageView) findViewById(R.id.password_visi);
		phone_code = (EditText) findViewById(R.id.phone_code);
		get_code_button = (Button) findViewById(R.id.get_code_button);
		agree_treaty = (TextView) findViewById(R.id.agree_treaty);
		register = (Button) findViewById(R.id.register);
		back = (Button) findViewById(R.id.back);
		login = (Button) findViewById(R.id.login);
		topId = (EditText) findViewById(R.id.topId);
	}

	/**
	 * 设置监听
	 */
	public void set() {
		get_code_button.setOnClickListener(this);
		password_visual.setOnClickListener(this);
		agree_treaty.setOnClickListener(this);
		register.setOnClickListener(this);
		back.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		get_user_name = userName.getText().toString();
		get_user_password = userPassword.getText().toString();
		get_phone_code = phone_code.getText().toString();
		get_top_id = topId.getText().toString().trim();
	}

	/**
	 * "1" means the password is masked and "2" means it is shown as plain text; each tap on the
	 * eye icon flips it.
	 */
	String passwordState = "1";
	/**
	 * Seconds left on the code countdown: reset to 60 per request, decremented by CodeThreadjishi
	 * and read by the handler.
	 */
	int jishi = 60;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			getData();
			// Checks run in order (phone length, code, password length); the first failure shows a
			// toast and breaks, so no request thread starts.
			if (get_user_name.length() != 11) {
				Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			// If no code was ever fetched, code1 is null, String.equals(null) is false, and the
			// user gets the wrong-code toast.
			if (!get_phone_code.equals(code1)) {
				Toast.makeText(this, "验证码不正确", 2).show();
				break;
			}
			if (get_user_password.length() < 6) {
				Toast.makeText(this, "密码长度不够,请输入6位以上的密码", Toast.LENGTH_SHORT).show();
				break;
			}
			new MyThread().start();
			break;
		case R.id.password_visi:
			if (passwordState.equals("1")) {
				userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 纯文本
				password_visual.setBackgroundResource(R.drawable.zhengyan);
				passwordState = "2";
			} else {
				password_visual.setBackgroundResource(R.drawable.biyan);// 密文
				passwordState = "1";
				userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.get_code_button:
			// The countdown is reset even when the phone check below fails.
			jishi = 60;
			get_user_name = userName.getText().toString();
			if (get_user_name.length() != 11) {
				Toast.makeText(UserRegister.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
				break;
			} else {
				new CodeThread().start();
			}
			break;
		case R.id.back:
			Intent itBack = new Intent(this, MyActivityWeclcome.class);
			startActivity(itBack);
			break;
		case R.id.login:
			Intent itLogin = new Intent(this, UserLogin.class);
			startActivity(itLogin);
			break;
		case R.id.agree_treaty:
			Intent itAgree = new Intent(this, MyActivityPaokeXieyi.class);
			itAgree.putExtra("title", "足布用户协议");
			startActivity(itAgree);
			break;
		}
	}

	/**
	 * 注册子线程
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			// key and value are parallel lists; entry i of each forms one request parameter, so
			// adds must stay paired.
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("mobilePhone");
			key.add("password");
			key.add("msgCode");
			value.add(get_user_name);
			// Only the MD5 hash of the password is sent; the plain text stays in get_user_password
			// for the login screen.
			value.add(Md5.MD5(get_user_password));
			value.add(code1);
			// topId is sent only when the trimmed field is non-empty.
			if (!get_top_id.equals("")) {
				key.add("topId");
				value.add(get_top_id);
			}
			NetworkAddress http = new NetworkAddress();
			String datas = http.request(NetworkAddress.ADDRESS_USER_REGISTER, key, value);
			// The raw response and this activity's handler are passed to NetworkAddress.getValue
			// for parsing.
			NetworkAddress.getValue(datas, handler);
		}
	}

	/**
	 * 获取验证码子线程
	 */
	class CodeThread extends Thread {
		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("mobilePhone");
			value.add(get_user_name);
			key.add("register");
			value.add("0");
			NetworkAddress http = new NetworkAddress();
			String data = http.request(NetworkAddress.ADDRESS_PHONE_CODE, key, value);
			JSONObject jsonData;
			try {
				jsonData = new JSONObject(data);
				// code1 is overwritten before the status check, so a failed request also replaces
				// any earlier code.
				code1 = jsonData.optString("data");
				if (jsonData.optString("code").equals("100")) {
					handler.sendEmptyMessage(569);
				} else {
					// msgs is set before message 570 is posted, so the handler always finds the
					// server's text ready.
					msgs = jsonData.optString("msg");
					handler.sendEmptyMessage(570);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 计时 子线程
	 */
	class CodeThreadjishi extends Thread {
		@Override
		public void run() {
			// Each pass decrements, posts 1234, then sleeps one second; starting from 60 this
			// posts 60 ticks over about a minute.
			while (jishi > 0) {
				jishi--;
				System.out.println(jishi);
				handler.sendEmptyMessage(1234);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handler处理函数
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 569:
				Toast.makeText(UserRegister.this, "验证码获取成功!", Toast.LENGTH_SHORT).show();
				// The countdown starts only after a successful code fetch, and the button is
				// disabled until it ends.
				new CodeThreadjishi().start();
				get_code_button.setBackgroundResource(R.drawable.bottombtn_pressed);
				get_code_button.setClickable(false);
				break;
			case 570:
				Toast.makeText(UserRegister.this, msgs, Toast.LENGTH_SHORT).show();
				break;
			case 1234:
				// This reads the live jishi, not the value at posting time; above 1 it shows the
				// seconds left, otherwise the button is restored.
				if (jishi > 1) {
					get_code_button.setText(jishi+"");
				} else {
					get_code_button.setBackgroundResource(0);
					get_code_button.setBackgroundResource(R.drawable.buttombtn_selector);
					get_code_button.setClickable(true);
					get_code_button.setText("重新获取");
					// When the countdown ends, the stored code becomes "1", so a code received
					// earlier no longer passes the register check.
					code1 = "1";
				}
				break;
			case 12346:
				// Codes 12346–12351 each show the static NetworkAddress.msg text.
				Toast.makeText(UserRegister.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12347:
				Toast.makeText(UserRegister.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12348:
				Toast.makeText(UserRegister.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12349:
				Toast.makeText(UserRegister.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12350:
				Toast.makeText(UserRegister.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12351:
				Toast.makeText(UserRegister.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break;
			case 12345://成功
				// On success the login screen opens with the "re" flag, the phone number and the
				// plain password, the event is sent to Analytics, and this screen finishes.
				Toast.makeText(UserRegister.this, "注册成功!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(UserRegister.this, UserLogin.class);
				intent.putExtra("msg", "re");
				intent.putExtra("user", get_user_name);
				intent.putExtra("password", get_user_password);
				UserRegister.this.startActivity(intent);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", get_user_id);
				Analytics.zbRegister(UserRegister.this, map);
				finish();
				break;
				// 网络异常
			case NONETWORK:
				Toast.makeText(UserRegister.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			// 注册失败，无权限
			case UNAUTHORIZED:
				Toast.makeText(UserRegister.this, "注册失败，无权限！", Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});

	// 实现环信的注册
	public void huanxin() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(get_user_name, get_user_password);
				} catch (EaseMobException e) {
					int errorCode = e.getErrorCode();
					if (errorCode == -1001) {
						handler.sendEmptyMessage(NONETWORK);
					} else if (errorCode == -1015) {
						handler.sendEmptyMessage(USER_ALREADY_EXISTS);
					} else if (errorCode == -1021) {
						handler.sendEmptyMessage(UNAUTHORIZED);
					}
				}
			}
		}).start();

	}
}
