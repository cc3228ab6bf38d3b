/*
 * First step of changing the bound phone number: the user proves they own the current number with
 * an SMS code. onCreate either shows a dialog for third-party accounts with no phone, or sets up
 * the form. The get-code button checks the network, the number format and that the entry matches
 * the account's stored phone, then starts a 60-second countdown and calls
 * SetPhoneNumber.setPhoneOne. The next button sends the code and the number through setPhoneTwo.
 * Both calls pass mHandler and a what code, and handleMessage reacts to the returned Response;
 * status "10000" on the next step opens MyActivitySetPhoneTwo.
 */
package com.privinia.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.SetPhoneNumber;
import com.privinia.entities.Response;
import com.privinia.utils.TextUtils;

/**
 * 设置绑定手机修改数字手机第一步
 */
public class MyActivitySetPhoneOne extends TitleActivity implements
		View.OnClickListener {
	private Button mBtnSetPhoneNext;
	private Button mBtnSetPhoneYZMone;
	private EditText mEditSetOnePhone;
	private EditText mEditSetOneYZM;

	/**
	 * Shared by onClick and mHandler: started when a code is requested, and cancelled with its
	 * button reset when a request fails or the step succeeds. It is created in initViews, so it
	 * stays null until that runs.
	 */
	private CountDownTimer mDownTimer;
	/**
	 * Both requests use the same handler and URL, so these what values are the only way
	 * handleMessage tells the next-step reply from the code-request reply.
	 */
	private static final int SETPHONE_ONE__WHAT = 11376758;
	private static final int SETPHONE_ONE_YZM_WHAT = 14354823;

	/**
	 * Messages whose obj is not a Response are ignored, and a Response with isSuccessful false
	 * shows nothing. The server status is compared as res.obj.toString().
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				// 下一步
				case SETPHONE_ONE__WHAT:
					// Only myDataNext shows the progress circle, so only this branch dismisses it.
					dismissProgressCircle();
					if (res.isSuccessful) {
						// On "10000" the countdown, button label and both fields are reset before
						// step two starts, so the form is empty when the user comes back to this
						// screen.
						if (res.obj.toString().equals("10000")) {
							mDownTimer.cancel();
							mBtnSetPhoneYZMone.setText("获  取");
							mBtnSetPhoneYZMone.setEnabled(true);
							mEditSetOnePhone.setText("");
							mEditSetOneYZM.setText("");

							Intent mIntent = new Intent(
									MyActivitySetPhoneOne.this,
									MyActivitySetPhoneTwo.class);
							startActivity(mIntent);
						} else if (res.obj.toString().equals("10001")) {
							Toast.makeText(MyActivitySetPhoneOne.this, "失败",
									Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10002")) {
							Toast.makeText(MyActivitySetPhoneOne.this, "验证码下发失败",
									Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10003")) {
							Toast.makeText(MyActivitySetPhoneOne.this,
									"要修改的新号码已经存在了", Toast.LENGTH_SHORT)
									.show();
						} else if (res.obj.toString().equals("10004")) {
							Toast.makeText(MyActivitySetPhoneOne.this,
									"输入的验证码已经超时", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10005")) {
							Toast.makeText(MyActivitySetPhoneOne.this,
									"输入的验证码不正确", Toast.LENGTH_SHORT).show();
						}

					}

					break;
				case SETPHONE_ONE_YZM_WHAT:
					// Code-request reply; no progress circle was shown for this request.
					if (res.isSuccessful) {
						if (res.obj.toString().equals("10000")) {
							Toast.makeText(MyActivitySetPhoneOne.this,
									"验证码已发送至您的手机,请注意查收", Toast.LENGTH_SHORT)
									.show();
						} else if (res.obj.toString().equals("10001")) {
							// Statuses "10001" to "10004" stop the countdown and re-enable the
							// button so the user can ask again at once. "10005" only shows a toast
							// and leaves the timer running.
							mDownTimer.cancel();
							mBtnSetPhoneYZMone.setText("获  取");
							mBtnSetPhoneYZMone.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneOne.this, "失败",
									Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10002")) {
							mDownTimer.cancel();
							mBtnSetPhoneYZMone.setText("获  取");
							mBtnSetPhoneYZMone.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneOne.this,
									"验证码下发失败", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10003")) {
							mDownTimer.cancel();
							mBtnSetPhoneYZMone.setText("获  取");
							mBtnSetPhoneYZMone.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneOne.this,
									"要修改的新号码已经存在了", Toast.LENGTH_SHORT)
									.show();
						} else if (res.obj.toString().equals("10004")) {
							mDownTimer.cancel();
							mBtnSetPhoneYZMone.setText("获  取");
							mBtnSetPhoneYZMone.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneOne.this,
									"输入的验证码已经超时", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10005")) {
							Toast.makeText(MyActivitySetPhoneOne.this,
									"输入的验证码不正确", Toast.LENGTH_SHORT).show();
						}

					}

					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_set_phonenumone);
		//判断三方是否绑定过手机号
		if(ZubuApp.getUser_2().getThreeIS() && !ZubuApp.getUser_2().getThreeIsPhone()){
			android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(this);
			builder.setMessage("手机号码尚未设置");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					starSetPhone();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			builder.show();
			
		}else{

		
		setTitle("");
		initViews();
		initListener();
		initData();
		}

	}
	/**
	 * finish() runs first, so Back from MyActivityThreeLoginPhone does not return to this screen.
	 */
	public void starSetPhone(){
		finish();
		Intent mIntent=new Intent(this,MyActivityThreeLoginPhone.class);
		startActivity(mIntent);
		
		
	}

	@Override
	protected void initViews() {
		mBtnSetPhoneNext = (Button) findViewById(R.id.btn_setphonenumone_next);
		mBtnSetPhoneYZMone = (Button) findViewById(R.id.btn_setphone_yzmone);
		mEditSetOnePhone = (EditText) findViewById(R.id.edit_setphoneOne);
		mEditSetOneYZM = (EditText) findViewById(R.id.edit_setphone_YAMone);
		// The timer runs 60 000 ms with 1 000 ms ticks. onTick shows whole seconds through integer
		// division: 59 500 ms left shows "59 秒". onFinish restores the label and re-enables the
		// button.
		mDownTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				mBtnSetPhoneYZMone.setText(millisUntilFinished / 1000 + " 秒");
				System.out.println(millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {
				mBtnSetPhoneYZMone.setText("获  取");
				mBtnSetPhoneYZMone.setEnabled(true);
			}
		};

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mBtnSetPhoneNext.setOnClickListener(this);
		mBtnSetPhoneYZMone.setOnClickListener(this);

	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.btn_setphone_yzmone:
			// Checks run in this order: network, then format via TextUtils.isPhoneNO, then
			// equality with the account's stored phone. This step only confirms the number already
			// bound to the account.
			if (hasNetConnected()) {
				if (TextUtils.isPhoneNO(mEditSetOnePhone.getText().toString().trim())) {
					// The right side is getPhone() concatenated into a string; trim applies only
					// to the empty literal.
					if(mEditSetOnePhone.getText().toString().trim().equals(ZubuApp.getUser_2().getPhone()+"".trim())){
					
				
					// The button is disabled before the request, so repeated taps cannot start
					// another request while the countdown runs.
					mBtnSetPhoneYZMone.setEnabled(false);
					mDownTimer.start();
					// Locks the number, so myDataNext sends the same number the code was requested
					// for.
					mEditSetOnePhone.setEnabled(false);
					myDataYZM();
					}else{
						showToast("号码有误,请输入当前账号绑定的手机号");
					}

				} else {
					showToast(getString(R.string.phonenumisNO));
				}
			} else {
				showToast(getString(R.string.code_failure_net_exception));
			}

			break;
		// 下一步
		case R.id.btn_setphonenumone_next:
			if (hasNetConnected()) {
				// Only emptiness is checked here; the server reports a wrong or expired code
				// through the handler.
				if (mEditSetOneYZM.getText().toString().trim().length() != 0) {
					myDataNext();
				} else {
					showToast("验证码不能为空");
				}
			} else {
				showToast(getString(R.string.code_failure_net_exception));
			}
			break;

		default:
			break;
		}
	}

	// 验证码
	public void myDataYZM() {
		// mHandler and SETPHONE_ONE_YZM_WHAT are passed along so the reply is matched in
		// handleMessage.
		new SetPhoneNumber().setPhoneOne(
				mHandler, SETPHONE_ONE_YZM_WHAT, mEditSetOnePhone.getText()
						.toString().trim(),
				Constent.Urls.COMPILE_SET_PHONE_URL);

	}

	// 下一步
	public void myDataNext() {
		// The circle stays up until the SETPHONE_ONE__WHAT branch dismisses it. setPhoneTwo takes
		// the code first, then the phone number.
		showProgressCircle();
		new SetPhoneNumber().setPhoneTwo(
				mHandler, SETPHONE_ONE__WHAT, mEditSetOneYZM.getText()
						.toString().trim(), mEditSetOnePhone.getText()
						.toString().trim(),
				Constent.Urls.COMPILE_SET_PHONE_URL);
	}

}
