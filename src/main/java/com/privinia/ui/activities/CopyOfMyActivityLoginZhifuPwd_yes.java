/*
 * Collects a six-digit payment password and sends it to the server. The confirm button first
 * checks for a network connection and that the trimmed input has length 6. It then sends the
 * current user's id and the MD5 string of the input through LoginZhifuPwdController, tagged with
 * ZHIFU_WHAT. mHandler takes the reply; only a successful reply whose obj reads "10000" marks the
 * user as having an account, stores it in ZubuApp and opens ZubuActivity.
 */
package com.privinia.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.LoginZhifuPwdController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.customviews.SecurityPasswordEditText;
import com.privinia.utils.Md5Utils;
import com.privinia.app.home.ZubuActivity;

@SuppressLint("HandlerLeak")
public class CopyOfMyActivityLoginZhifuPwd_yes extends TitleActivity implements View.OnClickListener {

	private SecurityPasswordEditText pass;
	private Button mBtnQueren;
	private static final int ZHIFU_WHAT=11158886;
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.view_activity_login_zhifupwd);
		setTitle("设置支付密码");
		initViews();
		initListener();
	}

	@Override
	protected void initViews() {
		pass=(SecurityPasswordEditText) findViewById(R.id.login_zhifu_pwd);
		mBtnQueren=(Button) findViewById(R.id.btn_zhifupwd_tijiao);
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mBtnQueren.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}
	

	/**
	 * A failed reply, or a successful one with any other obj, gives the user no feedback.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case ZHIFU_WHAT:
					// 1000 * 10 + "" evaluates to the string "10000", which is compared with
					// res.obj.toString().
					if (res.isSuccessful && res.obj.toString().equals(1000 * 10 + "")) {// 对信息完善成功
						User user = ZubuApp.getUser_2();
						// If no user is stored, a new User is created so the account flag can
						// still be saved.
						if (user == null)
							user = new User();
						user.setIsAccount(true);
						ZubuApp.setUser(user);
						showToast("密码设置成功"+ZubuApp.getUser_2().isAccount());
						startMain();
					}
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhifupwd_tijiao:
			if (hasNetConnected()) {
				// A null input shows the enter-password toast; any non-null input whose trimmed
				// text is not exactly 6 characters shows the full-six-digits toast.
				if(pass.getInputnumber()!=null){
					if(pass.getInputnumber().toString().trim().length()==6){
						getMydata();
					}else {
						Toast.makeText(this, "请输入完整的6位密码", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				showToast(getString(R.string.code_failure_net_exception));
			}
			break;
		default:
			break;
		}
	}
	private void getMydata() {
		LoginZhifuPwdController mLoginZhifuPwdController = new LoginZhifuPwdController();
		// Both values are sent as strings: the user id via String.valueOf, the password as the
		// result of Md5Utils.getMD5Str on its text.
		mLoginZhifuPwdController.getLoginZhifu(mHandler,
		/** 设置handler what字段值*/
		ZHIFU_WHAT,
		new StringBuilder(String.valueOf(ZubuApp.getUser_2().getUserId())).append("".trim()).toString(),
				/** 输入用户密码*/
				Md5Utils.getMD5Str(new StringBuilder(String.valueOf(pass.getInputnumber())).append("".trim()).toString()),
				Constent.Urls.GET_LOGIN_ZHIFU_PWD_URL);
	}
	public void startMain(){
		// finish() is called before starting ZubuActivity, so this screen is not left in the back
		// stack.
		finish();
		Intent mIntent=new Intent(CopyOfMyActivityLoginZhifuPwd_yes.this,ZubuActivity.class);
		startActivity(mIntent);
	}
}
