/*
 * Lets the user bind a phone number. onClick checks the phone, password and code fields and starts
 * a 60-second countdown on the code button. mHandler turns Response replies, told apart by
 * msg.what, into toasts and navigation. On a successful bind it flags the shared user as
 * phone-bound, then offers to set a payment password, to complete the profile, or to go to the
 * main screen. The timer and the handler both reuse the button fields, so initViews must run in
 * onCreate before either touches them.
 */
package com.privinia.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.interfaces.ListenLocation;
import com.privinia.app.home.ZubuActivity;
import com.privinia.utils.ShowToast;
import com.privinia.utils.TextUtils;

/*
 * 绑定手机
 */
public class CopyOfMyActivityThreeLoginPhone_yes extends TitleActivity implements View.OnClickListener {

	EditText three_phone, three_yzm;
	EditText three_pwsword;
	Button three_btn_yzm, three_btn_bangding;
	private CountDownTimer mDownTimer;
	/**
	 * Message what codes; the handler switches on them to tell a verification-code reply from a
	 * bind reply.
	 */
	private final static int PHONE_WHAT = 11274631;// 手机号
	private final static int PHONE_YAM_WHAT = 15549799;// 验证码

	// 手机，手机号
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages whose obj is not a Response are ignored.
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {

				case PHONE_YAM_WHAT:
					if (res.isSuccessful) {
						// Reply "10000" means the code was sent; "10001" means the number is
						// already bound, so the countdown is cancelled and the button is
						// re-enabled for another try.
						if (res.obj.toString().equals("10000")) {
							showToast("验证码已发送至您的手机,请注意查收");
						} else if (res.obj.toString().equals("10001")) {
							mDownTimer.cancel();
							three_btn_yzm.setEnabled(true);
							three_btn_yzm.setText("验证码");
							showToast("号码已被绑定");
						}
					}

					break;
				case PHONE_WHAT:

					// Unlike the code reply, isSuccessful is not checked here, so res.obj must be
					// non-null or toString throws.
					if (res.obj.toString().equals("10000")) {
						showToast("绑定手机成功");
						// When no user is stored, a fresh User is created so the phone flag can
						// still be saved through setUser.
						User user = ZubuApp.getUser_2();
						if (user == null) {
							user = new User();
						}
						user.setThreeIsPhone(true);
						ZubuApp.setUser(user);

						// Reads the user again via getUser_2 after setUser. If the info is
						// complete and a payment password already exists, no dialog is shown and
						// this screen stays open.
						if (ZubuApp.getUser_2().isUserInfo()) {// 判断是已完善信息
							// 判斷是否设置支付密码
							if (!ZubuApp.getUser_2().isAccount()) {// 如果没设置支付密码
																	// 跳出对话框
								AlertDialog.Builder builder = new AlertDialog.Builder(CopyOfMyActivityThreeLoginPhone_yes.this);
								builder.setTitle("绑定手机成功");
								builder.setMessage("支付密码未设置,是否现在去设置?");
								// Confirming closes this screen and opens payment-password setup;
								// cancelling goes to the main screen through startMain.
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
										startActivity(new Intent(CopyOfMyActivityThreeLoginPhone_yes.this, SetZhifupwdActivity.class));
									}
								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										startMain();
									}
								});
								builder.show();
							}
						} else {// 判斷是否已完善信息
							AlertDialog.Builder builder = new AlertDialog.Builder(CopyOfMyActivityThreeLoginPhone_yes.this);
							builder.setMessage("信息尚未完善,是否现在去完善?");
							// Confirming closes this screen and opens the profile-completion
							// screen through startXinxi.
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
									startXinxi();
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									startMain();
								}
							});
							builder.show();
						}
					} else if (res.obj.toString().equals("10001")) {
						showToast("号码已被绑定");
					} else if (res.obj.toString().equals("10002")) {
						showToast("验证码有误");
					} else if (res.obj.toString().equals("10003")) {
						showToast("验证码已超时");
					}
					break;

				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.three_login_phone);
		setTitle("绑定手机");
		initViews();
		initListener();
		// Runs 60000 ms in total with a tick every 1000 ms, and integer division gives whole
		// seconds; for example, 45500 ms left shows "45  秒". onFinish restores the label and
		// re-enables the button.
		mDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				three_btn_yzm.setText((millisUntilFinished / 1000) + "  秒");
				System.out.println(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {

				three_btn_yzm.setText("获  取");
				three_btn_yzm.setEnabled(true);

			}
		};
	}

	@Override
	protected void initViews() {

		three_phone = (EditText) findViewById(R.id.three_phone);
		three_yzm = (EditText) findViewById(R.id.three_yzm);
		three_btn_yzm = (Button) findViewById(R.id.three_btn_yzm);
		three_btn_bangding = (Button) findViewById(R.id.three_btn_bangding);
		three_pwsword = (EditText) findViewById(R.id.three_pwsword);

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		three_btn_yzm.setOnClickListener(this);
		three_btn_bangding.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.three_btn_yzm:
			if (hasNetConnected()) {

				// Only an exact length of 11 is checked, and the text is not trimmed here, unlike
				// the bind branch, so surrounding spaces count toward the 11.
				if (three_phone.getText().toString().length() == 11) {
					mDownTimer.start();
				} else {
					showToast("手机号输入有误");
				}
			} else {
				ShowToast.showShort(this, "请求失败, 无网络链接");
			}

			break;

		case R.id.three_btn_bangding:
			if (hasNetConnected()) {
				// The checks run in order: trimmed phone length, password format via
				// TextUtils.isPwd, then a non-empty code. Only the first failure is shown as a
				// toast.
				if (three_phone.getText().toString().trim().length() != 11) {
					showToast("手机号输入有误");
				} else if (!TextUtils.isPwd(three_pwsword.getText().toString().trim())) {
					showToast("请输入6-16位密码");
				} else if (three_yzm.getText().toString().length() <= 0) {
					showToast("验证码不能为空");
				}
				break;
			} else {
				showToast(getString(R.string.code_failure_net_exception));
			}

			break;

		default:
			break;

		}
	}

	/*
	 * 跳转到信息完善
	 */
	public void startXinxi() {

		Intent mIntent = new Intent(this, MyActivityRegisterSuccessfully.class);
		startActivity(mIntent);

	}

	/*
	 * 跳转到主页
	 */
	public void startMain() {
		// finish() runs before startActivity, so this screen leaves the back stack and the main
		// screen takes its place.
		finish();
		Intent mIntent = new Intent(this, ZubuActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Location listener hooks required by the parent class; this screen ignores them.
	 */
	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

}
