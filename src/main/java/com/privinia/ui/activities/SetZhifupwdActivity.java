/*
 * Asks for a six-digit payment password. When the network is up and exactly six characters remain
 * after trimming, it starts CopyOfMyActivityLoginZhifuPwd_yes with the MD5 hash of the input in
 * the "pwd" extra. Both the title back button and the hardware back key run startMain, which
 * finishes this screen and opens ZubuActivity.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.interfaces.ListenLocation;
import com.privinia.app.home.ZubuActivity;
import com.privinia.ui.customviews.SecurityPasswordEditText;
import com.privinia.utils.Md5Utils;

/*
 * 设置支付密码
 */
public class SetZhifupwdActivity extends TitleActivity implements
		View.OnClickListener {
	private TextView mTxtTitle;
	private Button mBtnQueren;
	private SecurityPasswordEditText pass;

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
		pass = (SecurityPasswordEditText) findViewById(R.id.login_zhifu_pwd);

		mTxtTitle = (TextView) findViewById(R.id.txt_setzpwd_title);
		mTxtTitle.setText("请输入支付密码");
		mBtnQueren = (Button) findViewById(R.id.btn_zhifupwd_tijiao);
		mBtnQueren.setText("下一步");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhifupwd_tijiao:
			// Checks run in order: network, then non-null input, then length. Each failed check
			// shows its own toast and stops there.
			if (hasNetConnected()) {
				if (pass.getInputnumber() != null) {
					if (pass.getInputnumber().toString().trim().length() == 6) {
						Intent mIntent = new Intent(SetZhifupwdActivity.this,
								CopyOfMyActivityLoginZhifuPwd_yes.class);
						// Only the hash is passed on; the digits are trimmed and then hashed.
						mIntent.putExtra("pwd", Md5Utils.getMD5Str(pass
								.getInputnumber().trim().trim()));
						startActivity(mIntent);
					} else {
						Toast.makeText(SetZhifupwdActivity.this, "请输入完整的6位密码",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SetZhifupwdActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				showToast(getResources().getString(
						R.string.code_failure_net_exception));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onBackClicked(View v) {
		super.onBackClicked(v);
		startMain();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// startMain runs first, and the key event is still passed on to the superclass handler
			// afterwards.
			startMain();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * finish() is called before the home activity starts, so this screen leaves the back stack
	 * rather than staying below it.
	 */
	public void startMain() {
		finish();
		Intent mIntent = new Intent(SetZhifupwdActivity.this,
				ZubuActivity.class);
		startActivity(mIntent);
	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the app while it is in front; onStop removes it again.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

}
