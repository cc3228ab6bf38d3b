/*
 * Second step of changing the bound phone number: the user enters the new number twice and
 * confirms it with an SMS code. The get-code button checks the network and the first entry's
 * format, starts a 60-second countdown and calls SetPhoneNumber.setPhoneThree with the new number
 * and the user id. Submit requires both entries to be valid and equal and the code to be
 * non-empty, then calls setPhoneFour. Both requests share Constent.Urls.COMPILE_SET_PHONE_URL and
 * report back through mHandler, keyed by the what codes. A "10000" reply to the submit request
 * opens ZubuActivity.
 */
package com.privinia.ui.activities;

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
import com.privinia.app.home.ZubuActivity;

/**
 * 设置绑定手机修改数字手机第二步
 */
public class MyActivitySetPhoneTwo extends TitleActivity implements
		View.OnClickListener {
	private Button mBtnSetPhoneTwoTijiao;
	private Button mBtnSetPhoneTwoYZM;
	private EditText mEditSetPhoneTwo1;
	private EditText mEditSetPhoneTwo2;
	private EditText mEditSetPhoneTwoYZM;
	/**
	 * Created in initViews, started by the get-code click, and cancelled by mHandler on most
	 * failed code requests.
	 */
	private CountDownTimer mDownTimer;

	
	/**
	 * Both requests share one handler and URL, so these values keep the two replies apart.
	 */
	private static final int SETPHONE_TWO_YZM_WHAT = 14417971;
	private static final int SETPHONE_TWO_TIJIAO_WHAT = 14557747;
	
	/**
	 * Only Response messages are handled, and a Response with isSuccessful false shows nothing.
	 * Status strings come from res.obj.toString().
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case SETPHONE_TWO_YZM_WHAT:
					// For the code request, "10000" only shows a toast. "10001" to "10004" cancel
					// the countdown and restore the button so a new code can be requested. "10005"
					// shows a toast and leaves the timer running.
					if (res.isSuccessful) {
						if (res.obj.toString().equals("10000")) {
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u6960\u5c83\u7609\u942e\u4f78\u51e1\u9359\u6226\u20ac\u4f7d\u56a6\u93ae\u3127\u6b91\u93b5\u5b2b\u6e80,\u7487\u950b\u655e\u93b0\u5fd4\u7161\u93c0\ufffd", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10001")) {
							mDownTimer.cancel();
							mBtnSetPhoneTwoYZM.setText("\u947e\ufffd  \u9359\ufffd");
							mBtnSetPhoneTwoYZM.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneTwo.this, "\u6fb6\u8fab\u89e6",
									Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10002")) {
							mDownTimer.cancel();
							mBtnSetPhoneTwoYZM.setText("\u947e\ufffd  \u9359\ufffd");
							mBtnSetPhoneTwoYZM.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u6960\u5c83\u7609\u942e\u4f77\u7b05\u9359\u621d\u3051\u7490\ufffd", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10003")) {
							mDownTimer.cancel();
							mBtnSetPhoneTwoYZM.setText("\u947e\ufffd  \u9359\ufffd");
							mBtnSetPhoneTwoYZM.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u7455\u4f77\u6168\u93c0\u572d\u6b91\u93c2\u677f\u5f7f\u942e\u4f78\u51e1\u7f01\u5fd3\u74e8\u9366\u3124\u7c21", Toast.LENGTH_SHORT)
									.show();
						} else if (res.obj.toString().equals("10004")) {
							mDownTimer.cancel();
							mBtnSetPhoneTwoYZM.setText("\u947e\ufffd  \u9359\ufffd");
							mBtnSetPhoneTwoYZM.setEnabled(true);
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u6748\u64b3\u53c6\u9428\u52ef\u7359\u7487\u4f7a\u721c\u5bb8\u832c\u7ca1\u74d2\u546e\u6902", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10005")) {
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u6748\u64b3\u53c6\u9428\u52ef\u7359\u7487\u4f7a\u721c\u6d93\u5d86\ue11c\u7ead\ufffd", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// 提交修改
				case SETPHONE_TWO_TIJIAO_WHAT:
					// The progress circle is shown only in myDataTijiao and is dismissed before
					// the status is checked, so it also closes when isSuccessful is false.
					dismissProgressCircle();
					if (res.isSuccessful) {
						// On success a toast shows and ZubuActivity starts. This activity is not
						// finished here, and neither is step one.
						if (res.obj.toString().equals("10000")) {
					
								Toast.makeText(MyActivitySetPhoneTwo.this,
										"\u6dc7\ue1bd\u657c\u93b4\u612c\u59db", Toast.LENGTH_SHORT)
								.show();
							Intent mIntent = new Intent(MyActivitySetPhoneTwo.this,ZubuActivity.class);
							startActivity(mIntent);
						} else if (res.obj.toString().equals("10001")) {
							Toast.makeText(MyActivitySetPhoneTwo.this, "\u6fb6\u8fab\u89e6",
									Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10002")) {
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u6960\u5c83\u7609\u942e\u4f77\u7b05\u9359\u621d\u3051\u7490\ufffd", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10003")) {
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u7455\u4f77\u6168\u93c0\u572d\u6b91\u93c2\u677f\u5f7f\u942e\u4f78\u51e1\u7f01\u5fd3\u74e8\u9366\u3124\u7c21", Toast.LENGTH_SHORT)
									.show();
						} else if (res.obj.toString().equals("10004")) {
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u6748\u64b3\u53c6\u9428\u52ef\u7359\u7487\u4f7a\u721c\u5bb8\u832c\u7ca1\u74d2\u546e\u6902", Toast.LENGTH_SHORT).show();
						} else if (res.obj.toString().equals("10005")) {
							Toast.makeText(MyActivitySetPhoneTwo.this,
									"\u6748\u64b3\u53c6\u9428\u52ef\u7359\u7487\u4f7a\u721c\u6d93\u5d86\ue11c\u7ead\ufffd", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.view_activity_set_phonenumtwo);
		setTitle("");
		initViews();
		initListener();
	}

	@Override
	protected void initViews() {
		mEditSetPhoneTwo1 = (EditText) findViewById(R.id.edit_setphone_twonum1);
		mEditSetPhoneTwo2 = (EditText) findViewById(R.id.edit_setphone_twonum2);
		mEditSetPhoneTwoYZM = (EditText) findViewById(R.id.edit_setphone_twoYZM);
		mBtnSetPhoneTwoYZM = (Button) findViewById(R.id.btn_setphone_twoYZM);
		mBtnSetPhoneTwoTijiao = (Button) findViewById(R.id.btn_setphone_twoXiugai);
		// The timer runs 60 000 ms with 1 000 ms ticks. Integer division turns 42 800 ms left into
		// 42 on the button label. onFinish restores the label and re-enables the button.
		mDownTimer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mBtnSetPhoneTwoYZM.setText(millisUntilFinished / 1000 + "  \u7ec9\ufffd");
			}

			@Override
			public void onFinish() {
				mBtnSetPhoneTwoYZM.setText("\u947e\ufffd  \u9359\ufffd");
				mBtnSetPhoneTwoYZM.setEnabled(true);
			}
		};
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mBtnSetPhoneTwoYZM.setOnClickListener(this);
		mBtnSetPhoneTwoTijiao.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.btn_setphone_twoYZM:
			if (hasNetConnected()) {
				// Only the first entry is checked and sent; the second entry matters only on
				// submit.
				if (TextUtils.isPhoneNO(mEditSetPhoneTwo1.getText().toString().trim())) {
					// The button is disabled before the request, so only one countdown and request
					// run at a time.
					mBtnSetPhoneTwoYZM.setEnabled(false);
					mDownTimer.start();
					myDataYzm();
				} else {
					showToast(getString(R.string.phonenumisNO));
				}
			} else {
				showToast(getString(R.string.code_failure_net_exception));
			}
			break;
		// 修改
		case R.id.btn_setphone_twoXiugai:
			// Unlike the get-code branch, this path does not call hasNetConnected. The checks run
			// in order: both formats, then equality, then a non-empty code.
			if (TextUtils.isPhoneNO(mEditSetPhoneTwo1.getText().toString().trim()) &&
					TextUtils.isPhoneNO(mEditSetPhoneTwo2.getText().toString().trim())) {
				// Both trimmed entries must match exactly. For example, "13800000000" and "
				// 13800000000 " pass, while a different last digit shows the mismatch toast.
				if (mEditSetPhoneTwo1.getText().toString().trim()
						.equals(mEditSetPhoneTwo2.getText().toString().trim())) {
					if (mEditSetPhoneTwoYZM.getText().toString().trim().length() != 0) {
						myDataTijiao();

					} else {
						showToast("\u6960\u5c83\u7609\u942e\u4f77\u7b09\u9473\u6212\u8d1f\u7ecc\ufffd");
					}
				} else {
					showToast("\u6d93\u3086\ue0bc\u6748\u64b3\u53c6\u9428\u52eb\u5f7f\u942e\u4f77\u7b09\u6d93\u20ac\u9477\ufffd");
				}
			} else {
				showToast(getString(R.string.phonenumisNO));
			}
			break;

		default:
			break;
		}
	}

	// 点击改变后下发
	public void myDataTijiao() {
		// The circle stays up until the SETPHONE_TWO_TIJIAO_WHAT branch dismisses it.
		showProgressCircle();
		// Argument order is code, new number, user id. The user id is concatenated into a string;
		// trim applies only to the empty literal.
		new SetPhoneNumber().setPhoneFour(
				mHandler, SETPHONE_TWO_TIJIAO_WHAT, mEditSetPhoneTwoYZM
						.getText().toString().trim(), mEditSetPhoneTwo1
						.getText().toString().trim(), ZubuApp
						.getUser_2().getUserId()
						+ "".trim(), Constent.Urls.COMPILE_SET_PHONE_URL);
	}

	// 验证码
	public void myDataYzm() {
		// Sends the first entry as the new number, with the user id as a string, and tags the
		// reply SETPHONE_TWO_YZM_WHAT.
		new SetPhoneNumber().setPhoneThree(
				mHandler, SETPHONE_TWO_YZM_WHAT, mEditSetPhoneTwo1.getText()
						.toString().trim(), ZubuApp.getUser_2()
						.getUserId()
						+ "".trim(), Constent.Urls.COMPILE_SET_PHONE_URL);

	}

}
