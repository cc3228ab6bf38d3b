/*
 * Handles the first step of password recovery. The user enters a phone number. If the device is
 * online and the number passes TextUtils.isPhoneNO, myDataYzm asks the server through
 * SetPhoneNumber to send a verification code. The reply arrives on mHandler. A successful reply
 * with body "10000" closes this screen and opens UserRetrievePassword, passing the entered number
 * in the "phone" extra.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.controller.SetPhoneNumber;
import com.privinia.entities.Response;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.TextUtils;

/**
 * 登陆密码界面
 */
public class MyActivityLoginIsNoPwdOne extends TitleActivity implements
		View.OnClickListener {
	private Button mBtnLoginPwdIsnoNext;
	private EditText mEditLoginPwdIsnoPhone;
	/**
	 * Code the handler matches to recognise the verification-code reply.
	 */
	private static final int	LOGINPWD_ISNO_YZM_NWHAT 		= 0xda6789;		//获取验证码
	

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.view_activity_login_isnopwd_one);
		setTitle("忘记密码");
		initViews();
		initListener();
	}

	/*
	 * Handlers.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress circle is dismissed for every message, before the message is checked.
			dismissProgressCircle();
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case LOGINPWD_ISNO_YZM_NWHAT:
					if (res.isSuccessful) {
						// Only a successful request with body "10000" moves on. Another body shows
						// the no-account toast, and a failed request leaves the screen silently.
						if (res.obj.toString().equals("10000")) {
							showToast("验证码已发送至您的手机,请注意查收");
							// finish() only schedules the close, so the phone field can still be
							// read and startActivity still works from this activity afterwards.
							finish();
							Intent mIntent = new Intent(MyActivityLoginIsNoPwdOne.this,com.privinia.app.user.activity.UserRetrievePassword.class);
							mIntent.putExtra("phone",mEditLoginPwdIsnoPhone.getText().toString().trim());
							startActivity(mIntent);
							
						} else {
							showToast("获取失败,没有此账号信息");
						}
					}
				}
			}

		}
	};

	public void starSetPhone(){
		finish();
		Intent mIntent = new Intent(this,CopyOfMyActivityThreeLoginPhone_yes.class);
		startActivity(mIntent);
	}
	
	@Override
	protected void initViews() {
		mEditLoginPwdIsnoPhone = (EditText) findViewById(R.id.edit_login_isnopwd_phone);
		mBtnLoginPwdIsnoNext = (Button) findViewById(R.id.btn_login_isnopwd_next);
	}

	@Override
	protected void initSetting() {
		
	}

	@Override
	protected void initListener() {
		mBtnLoginPwdIsnoNext.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_isnopwd_next:
			// The network is checked before the number format, so an offline user sees the network
			// message even for an invalid number.
			if(hasNetConnected()){
				if(TextUtils.isPhoneNO(mEditLoginPwdIsnoPhone.getText().toString().trim())){
					myDataYzm();
				}else{
					showToast("输入的号码有误");
				}
			}else{
				showToast(getString(R.string.code_failure_net_exception));
			}
			break;
		}
	}

	public void myDataYzm() {
		showProgressCircle();
		// The trimmed number is sent with COMPILE_SET_PHONE_URL as the endpoint. The handler reads
		// the field again, so edits made while waiting change the number passed on.
		new SetPhoneNumber().setPhoneOne(mHandler, LOGINPWD_ISNO_YZM_NWHAT,
				mEditLoginPwdIsnoPhone.getText().toString().trim(), Constent.Urls.COMPILE_SET_PHONE_URL);
	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

}
