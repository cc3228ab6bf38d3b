/*
 * Lets the user change the login password, open password retrieval, or toggle whether the new
 * password is shown. On confirm, both entries are MD5-hashed and the plaintext new password must
 * be at least six characters before a worker thread posts userId, both hashes and type "0". The
 * handler reacts to code 12345 with a toast, opens UserLogin and closes this screen. Code 12352
 * means an empty response, and any other code shows NetworkAddress.msg.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.tool.Md5;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改登录密码
 */
public class AlterLoginPassword extends ZubuActivityBase implements
		View.OnClickListener {

	Button back;
	Button return_password; // 找回密码
	Button user_password_confirm; // 确定

	EditText user_password; // 旧密码
	EditText user_new_password; // 新密码

	String get_user_password; // 旧密码
	String get_user_new_password; // 新密码

	RelativeLayout password_click;
	ImageView password_visi;

	/**
	 * "1" means the new password is hidden and "2" means it is shown; each toggle flips the value
	 * along with the eye icon.
	 */
	String passwordState = "1";

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				Toast.makeText(AlterLoginPassword.this, "密码修改成功,请重新登录",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(AlterLoginPassword.this,
						UserLogin.class);
				startActivity(intent);
				finish();
				break;

			case 12352:
				Toast.makeText(AlterLoginPassword.this, "网络异常,请检查你的网络",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				Toast.makeText(AlterLoginPassword.this, NetworkAddress.msg,
						Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alter_password);
		back = (Button) findViewById(R.id.back);
		return_password = (Button) findViewById(R.id.return_password);
		user_password = (EditText) findViewById(R.id.user_password);
		user_new_password = (EditText) findViewById(R.id.user_new_password);
		user_password_confirm = (Button) findViewById(R.id.user_password_confirm);
		password_click = (RelativeLayout) findViewById(R.id.password_click);
		password_visi = (ImageView) findViewById(R.id.password_visi);
		back.setOnClickListener(this);
		return_password.setOnClickListener(this);
		user_password_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the return_password case sets an intent, which is started after the switch.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// 找回密码
		case R.id.return_password:
			intent = new Intent(this, UserRetrievePassword.class);
			break;
		case R.id.password_click:
			if (passwordState.equals("1")) {
				user_new_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				password_visi.setBackgroundResource(R.drawable.zhengyan);
				passwordState = "2";
			} else {
				password_visi.setBackgroundResource(R.drawable.biyan);
				passwordState = "1";
				user_new_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			break;

		// 确定
		case R.id.user_password_confirm:
			get_user_password = user_password.getText().toString();
			// Both values are hashed before validation, and MyThread sends only these hashes.
			get_user_password = Md5.MD5(get_user_password);
			get_user_new_password = user_new_password.getText().toString();
			get_user_new_password = Md5.MD5(get_user_new_password);
			// 校验的是输入的明文长度，哈希值长度固定
			if (user_new_password.getText().toString().length() < 6) {
				// For example, "abc12" has 5 characters and only shows this toast.
				Toast.makeText(this, "请输入6位以上的新密码", Toast.LENGTH_SHORT).show();
			} else {
				new MyThread().start();
			}

			break;
		default:
			break;
		}

		if (intent != null)
			startActivity(intent);

	}

	class MyThread extends Thread {
		@Override
		public void run() {
			// Parallel key and value lists whose adds must stay in the same order.
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			value.add(new UserData(AlterLoginPassword.this).getUserId());
			key.add("oldPassword");
			value.add(get_user_password);
			key.add("newPassword");
			value.add(get_user_new_password);
			key.add("type");
			// The type is sent as "0" for this login-password change.
			value.add("0");
			NetworkAddress address = new NetworkAddress();
			String str = address.request(
					NetworkAddress.ADDRESS_USER_PASSWORD_UPDATA, key, value);
			// An empty response posts 12352 for the network-error toast.
			if (str.equals(""))
				handler.sendEmptyMessage(12352);
			NetworkAddress.getValue(str, handler);
		}
	}
}
