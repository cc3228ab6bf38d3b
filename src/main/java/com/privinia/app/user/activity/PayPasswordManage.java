/*
 * Changes the user's pay password: the current and new passwords are trimmed, checked for a
 * minimum length of six, and hashed with Md5.MD5 on the UI thread. MyThread then sends both
 * digests with the user id. The result comes back through handler, which closes the screen on
 * success. The back button closes the screen, and return_password opens IssueVerify.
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

public class PayPasswordManage extends ZubuActivityBase implements View.OnClickListener{

	Button back , confirm_alter , return_password ;
	EditText user_password, user_new_password ;
	ImageView password_vise;
	/**
	 * "1" means the new password field is masked and "2" means it is shown; only the
	 * password_click branch flips it.
	 */
	String passwordState = "1" ;
	RelativeLayout password_click ;
	/**
	 * Code 12345 shows the success toast and also finishes the activity. 12352 shows the network
	 * error, and other codes show NetworkAddress.msg.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				//成功信息
				Toast.makeText(PayPasswordManage.this, "支付密码修改成功!", Toast.LENGTH_SHORT).show();
				finish() ;
				break;
			case 12352 :
				//网络异常
				Toast.makeText(PayPasswordManage.this, "网络异常,请检查你的网络", Toast.LENGTH_SHORT).show();
				break ;
			default:
				Toast.makeText(PayPasswordManage.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break ;
			}
			return true ;
		}
	}) ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_password_manage);
		init();
		set();
	}
	
	public void init()
	{
		back = (Button) findViewById(R.id.back) ;
		return_password = (Button) findViewById(R.id.return_password);
		confirm_alter = (Button) findViewById(R.id.confirm_alter) ;
		user_password = (EditText)findViewById(R.id.user_password);
		user_new_password = (EditText) findViewById(R.id.user_new_password) ;
		password_click = (RelativeLayout) findViewById(R.id.password_click) ;
		password_vise = (ImageView) findViewById(R.id.password_visi) ;
	}

	public void set()
	{
		back.setOnClickListener(this);
		return_password.setOnClickListener(this);
		confirm_alter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null ;
		switch (v.getId()) {
		case R.id.back :
			finish() ;
			break;
			
		// Only the new password field changes its masking; the current password field is left as
		// it is. The icon switches between zhengyan and biyan together with the state.
		case R.id.password_click :
			if(passwordState.equals("1"))
			{
				user_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				password_vise.setBackgroundResource(R.drawable.zhengyan);
				passwordState ="2";
			}
			else
			{
				password_vise.setBackgroundResource(R.drawable.biyan);
				passwordState = "1" ;
				user_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance()) ;
			}
			break ;
		case R.id.return_password :
			// Only this branch sets intent; it is started after the switch, and every other branch
			// leaves it null.
			intent = new Intent(this , IssueVerify.class) ;
			break ;
		case R.id.confirm_alter :
			get_pay_password = user_password.getText().toString().trim() ;
			// The current password is hashed without a length check, so an empty entry is hashed
			// too.
			get_pay_password = Md5.MD5(get_pay_password) ;
			get_new_pay_passwoed = user_new_password.getText().toString().trim() ;
			// The length is checked on the trimmed plain text before hashing, since the digest
			// length would not vary. "12345" (5 chars) is rejected with a toast, while "123456" or
			// any longer value passes.
			if(get_new_pay_passwoed.length()<6)
			{
				Toast.makeText(this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
				break ;
			}
			// Both digests are stored in fields before the thread starts, so MyThread only reads
			// finished values.
			get_new_pay_passwoed = Md5.MD5(get_new_pay_passwoed) ;
			new MyThread().start();
			break ;
			default :
				break ;
		}
		if(intent!=null)
		{
			startActivity(intent);
		}
	}
	
	/**
	 * Written by onClick on the UI thread and read later by MyThread.
	 */
	String get_pay_password ;
	String get_new_pay_passwoed ;
	class MyThread	extends Thread{
		public void run() {
		NetworkAddress address = new NetworkAddress() ;
		List<String> key = new ArrayList<String>() ;
		List<Object> value = new ArrayList<Object>() ;
		key.add("userId") ;
		value.add(new UserData(PayPasswordManage.this).getUserId());
		key.add("oldPassword");
		value.add(get_pay_password) ;
		key.add("newPassword") ;
		value.add(get_new_pay_passwoed);
		key.add("type");
		// The constant "1" is sent as type with every request from this screen.
		value.add("1") ;
		String msg = address.request(NetworkAddress.ADDRESS_USER_PASSWORD_UPDATA,key,value) ;
		// An empty response posts the network-error code 12352.
		if(msg.equals(""))
		{
			handler.sendEmptyMessage(12352) ;
		}
		NetworkAddress.getValue(msg, handler) ;
		};
		}
}
