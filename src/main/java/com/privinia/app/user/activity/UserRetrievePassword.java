/*
 * Lets the user reset a password by SMS verification. The code field sets the mode: 5 if the
 * launching intent carries a "code" extra, which makes the new password numeric, exactly six
 * characters, and sent with the stored user id as payPassword; otherwise 1, where the phone number
 * and loginPassword are sent. Get-code must come before confirm, because confirm reuses the phone
 * number captured then and checks the typed code against dataCode. Worker threads do the network
 * calls and the countdown and post message ids to handler, which does all the UI work.
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.app.task.JSON;
import com.privinia.tool.Md5;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRetrievePassword extends ZubuActivityBase implements
		View.OnClickListener {
	/**
	 * Message id the countdown thread posts once per tick.
	 */
	public static final int CODE = 1235;
	Button back;
	Button retrieve_get_code, retrieve_confirm;
	EditText retrieve_user_phone, retrieve_code, retrieve_user_password;
	RelativeLayout passwrod_ch;
	ImageView passwrod_visi;
	/**
	 * Set only when get-code is pressed with an 11-character number, so confirm keeps failing the
	 * empty check until then.
	 */
	String get_phone = "";
	String get_code, get_new_password;
	String tag;
	/**
	 * Filled from the "data" field of the code response; it stays null until that arrives, and a
	 * null value never equals the typed code.
	 */
	String dataCode;
	/**
	 * "1" means the password is masked and "2" means it is shown; each toggle flips it.
	 */
	String passwordState = "1";
	/**
	 * Created on the thread that builds the activity, so the worker threads never touch views
	 * directly.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Success goes back to the caller in mode 5, and otherwise opens the login screen.
			case 293:
				if (code == 5) {
					Toast.makeText(UserRetrievePassword.this, "密码找回成功!", 0)
							.show();
					finish();
				} else {
					Intent intent = new Intent(UserRetrievePassword.this,
							UserLogin.class);
					Toast.makeText(UserRetrievePassword.this, "密码找回成功!请重新登录!",
							0).show();
					finish();
					startActivity(intent);
				}
				break;
			case CODE:
				// Reads the live counter. From 60 the screen shows 59, 58 and so on, and once the
				// counter reaches 1 the button is enabled again.
				if (jishi > 1) {
					retrieve_get_code.setText(jishi + "");
				} else {
					retrieve_get_code
							.setBackgroundResource(R.drawable.buttombtn_selector);
					retrieve_get_code.setClickable(true);
					retrieve_get_code.setText("重新获取");
				}
				break;
			case 12345:
				Toast.makeText(UserRetrievePassword.this, "验证码已发送至手机,请注意查收!", 0)
						.show();
				break;
			case 12352:
				Toast.makeText(UserRetrievePassword.this, "网络异常,请检查你的网络", 0)
						.show();
				break;
			// Any id without its own case shows whatever NetworkAddress.msg holds at that moment.
			default:
				Toast.makeText(UserRetrievePassword.this, NetworkAddress.msg, 0)
						.show();
				break;
			}
			return true;
		}
	});
	/**
	 * Shared by the countdown thread and the handler, and set back to 60 on each get-code press.
	 */
	int jishi = 60;
	int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password);
		back = (Button) findViewById(R.id.back);
		retrieve_get_code = (Button) findViewById(R.id.retrieve_get_code);
		retrieve_confirm = (Button) findViewById(R.id.retrieve_confirm);
		retrieve_user_phone = (EditText) findViewById(R.id.retrieve_user_phone);
		retrieve_code = (EditText) findViewById(R.id.retrieve_code);
		retrieve_user_password = (EditText) findViewById(R.id.retrieve_user_password);
		passwrod_ch = (RelativeLayout) findViewById(R.id.password_click);
		passwrod_visi = (ImageView) findViewById(R.id.password_visi);
		back.setOnClickListener(this);
		retrieve_get_code.setOnClickListener(this);
		retrieve_confirm.setOnClickListener(this);
		// The value of the extra is not used; its presence alone selects payment-password mode.
		if (getIntent() != null & getIntent().hasExtra("code")) {
			getIntent().getIntExtra("code", 0);
			System.out.println("修改支付密码");
			retrieve_user_password.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			code = 5;
		} else {
			code = 1;
			System.out.println("修改登录密码");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.password_click:
			if (passwordState.equals("1")) {
				retrieve_user_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				passwrod_visi.setBackgroundResource(R.drawable.zhengyan);
				passwordState = "2";
			} else {
				passwrod_visi.setBackgroundResource(R.drawable.biyan);
				passwordState = "1";
				retrieve_user_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			break;
		case R.id.retrieve_get_code:
			tag = "1";
			get_phone = retrieve_user_phone.getText().toString();
			// Only the length is checked, so any 11 characters start both the request and the
			// countdown.
			if (get_phone.length() != 11) {
				Toast.makeText(this, "手机号码长度不正确", 0).show();
				tag = "2";
			} else {
				// restart the countdown for a repeated request
				jishi = 60;
				new MyCodeThread().start();
				new CodeThreadjishi().start();
				retrieve_get_code
						.setBackgroundResource(R.drawable.bottombtn_pressed);
				retrieve_get_code.setClickable(false);
			}
			break;
		case R.id.retrieve_confirm:
			get_code = retrieve_code.getText().toString();
			get_new_password = retrieve_user_password.getText().toString();
			if ("".equals(get_phone)) {
				Toast.makeText(this, "手机号码不能为空", 0).show();
			} else if ("".equals(get_code)) {
				Toast.makeText(this, "验证码不可为空", 0).show();
			} else if ("".equals(get_new_password)) {
				Toast.makeText(this, "新密码不能为空", 0).show();
			} else {
				// Payment passwords must be exactly 6 characters. Login passwords need at least 6,
				// so 6 passes and 5 is rejected.
				if (code == 5) {
					if (get_new_password.length() != 6) {
						Toast.makeText(this, "支付密码为6位", 0).show();
						break;
					}
				} else {
					if (get_new_password.length() < 6) {
						Toast.makeText(this, "请输入长度大于6位的密码", 0).show();
						break;
					}
				}
				if (!get_code.equals(dataCode)) {
					Toast.makeText(this, "验证码错误", 0).show();
				} else {
					// The password field is overwritten with the Md5.MD5 result, and MyThread
					// sends that value.
					get_new_password = Md5.MD5(get_new_password);
					new MyThread().start();
				}
			}
			break;
		}
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			NetworkAddress network = new NetworkAddress();
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			// The request fields depend on the mode, and key and value must stay index-aligned.
			if (code == 5) {
				key.add("userId");
				value.add(new UserData(UserRetrievePassword.this).getUserId());
				System.out.println("修改支付密码");
				key.add("payPassword");
				value.add(get_new_password);
			} else if (code == 1) {
				key.add("mobilePhone");
				value.add(get_phone);
				key.add("loginPassword");
				value.add(get_new_password);
			}
			String result = network.request(
					NetworkAddress.ADDRESS_USER_RETRIEVEPASSWORD, key, value);
			// An empty result is treated as a network failure.
			if (result.equals("")) {
				handler.sendEmptyMessage(12352);
			} else if (JSON.j().getResponseCode(result) == 100) {
				handler.sendEmptyMessage(293);
			} else {
				NetworkAddress.getValue(result, handler);
			}
		}
	}

	class MyCodeThread extends Thread {
		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("mobilePhone");
			value.add(get_phone);
			String result = new NetworkAddress().request(
					NetworkAddress.ADDRESS_PHONE_CODE, key, value);
			if (result.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				NetworkAddress.getValue(result, handler);
				try {
					JSONObject json = new JSONObject(result);
					// optString gives an empty string when "data" is missing, so a later empty
					// code entry is stopped by the earlier empty check.
					dataCode = json.optString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Ticks once a second until jishi reaches 0. A second press resets the shared counter, which
	 * can leave two threads decrementing it.
	 */
	class CodeThreadjishi extends Thread {
		@Override
		public void run() {
			while (jishi > 0) {
				jishi--;
				System.out.println(jishi);
				handler.sendEmptyMessage(CODE);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
