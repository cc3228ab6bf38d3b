/*
 * Lets the user pay an order with one of three methods: an in-app balance ("zubu"), Alipay or
 * WeChat Pay. The three checkboxes are kept mutually exclusive, and the confirm button reads the
 * order extras from the intent and branches on whichever one is checked. The in-app path first
 * checks the local password state. It either has the user set a six-digit password, or it fetches
 * the stored hash and asks for the password before MyThread submits the payment. Alipay returns
 * its result through the handler, and success starts PayThread to report it; WeChat Pay is
 * requested through MyThread, which passes the returned signing fields to ActivityPay. Every
 * background thread reports back only through handler, and they all read the fields that the UI
 * thread fills in.
 */
package com.privinia.app.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.pay.PayDemoActivity;
import com.alipay.pay.PayResult;
import com.jungly.gridpasswordview.GridPasswordView;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.tool.Md5;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPaySelect extends ZubuActivityBase implements View.OnClickListener {
	// 支付方式
	Button back;
	/**
	 * Only one box can be checked at a time because of the listeners in setViews; onClick tests
	 * them in the order zubu, Alipay, WeChat.
	 */
	CheckBox zubupay_checkbox, alipay_checkbox, weixinpay_checkbox;
	Button confirm_pay;
	RelativeLayout weixinpay;
	/**
	 * These are filled by getData from intent extras on each confirm click, and they stay null
	 * when the extra is absent.
	 */
	String text, title, orderNo;
	String moneys;
	String payType;
	UserData data;
	/**
	 * Set by pwdState: true while a new password is being set, false when one already exists.
	 * MyThread2 reads it to choose between uploading the new hash and fetching the stored one.
	 */
	boolean falg;
	/**
	 * WeChat Pay signing values, copied by MyThread from the "data" object of the payment
	 * response.
	 */
	String sign, timeStamp, partnerid, noncestr, prepayid, packageVaue;
	/**
	 * Holds the latest six-digit entry from the set-password dialog; MyThread2 hashes it with Md5
	 * before uploading when falg is true.
	 */
	String pay_password;// 支付密码
	String pwdState;
	/**
	 * The handler is created during construction on the main thread, so the payment threads post
	 * to it and all toasts, dialogs and finish() calls run on the UI thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 carries the raw result string that PayDemoActivity.pay delivers for an
				// Alipay attempt.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				Intent intent = new Intent();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success PayThread reports the payment to the server, and it returns
					// before setResult, so no result code is set on this path.
					aliPay();
					return true;
				}

				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000" 代表支付结果因为
				// 支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(ActivityPaySelect.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(ActivityPaySelect.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				// For any non-success status the result code 1235 is set with an empty intent, but
				// the activity stays open so the user can try again.
				setResult(1235, intent);
				return true;
			case 12345:
				Toast.makeText(ActivityPaySelect.this, "支付成功", 2).show();
				ActivityPaySelect.this.finish();
				return true;
			case 12352:
				// Breaks out of the switch to the shared "网络异常" toast below; the threads send
				// 12352 when a request returns an empty string.
				break;
			default:
				// Any code not listed shows whatever text NetworkAddress.msg holds when the
				// message is handled.
				Toast.makeText(ActivityPaySelect.this, NetworkAddress.msg, 2)
						.show();
				return true;
			case 1254:
				// MyThread2 sends 1254 after refreshing the stored password hash, so the entry
				// dialog opens only once that hash is in place.
				dialog();
				return true;
			}

			Toast.makeText(ActivityPaySelect.this, "网络异常", 2).show();
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UserData must exist before the password state is read; pwdState() reads the state again
		// on each confirm.
		data = new UserData(this);
		pwdState = data.getpwdState();
		setContentView(R.layout.activity_pay_select);
		initViews();
		setViews();
	}

	private void initViews() {
		back = (Button) findViewById(R.id.back);
		zubupay_checkbox = (CheckBox) findViewById(R.id.zubupay_checkbox);
		alipay_checkbox = (CheckBox) findViewById(R.id.alipay_checkbox);
		weixinpay_checkbox = (CheckBox) findViewById(R.id.weixinpay_checkbox);
		confirm_pay = (Button) findViewById(R.id.confirm_pay);
		weixinpay = (RelativeLayout) findViewById(R.id.weixinpay);
		weixinpay.setVisibility(View.GONE);
		back.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return to this screen, for example from the reset-password screen opened in dialog(),
		// MyThread2 runs again with the current falg. When falg is false, this fetches the hash
		// again and reopens the entry dialog through message 1254.
		MyThread2 t = new MyThread2();
		t.start();
	}

	private void setViews() {
		// Checking one box unchecks the other two. Unchecking selects nothing, so no method may be
		// chosen, which onClick answers with a toast.
		zubupay_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							alipay_checkbox.setChecked(false);
							weixinpay_checkbox.setChecked(false);
						}
					}
				});
		alipay_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							zubupay_checkbox.setChecked(false);
							weixinpay_checkbox.setChecked(false);
						}
					}
				});
		weixinpay_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							zubupay_checkbox.setChecked(false);
							alipay_checkbox.setChecked(false);
						}
					}
				});

		confirm_pay.setOnClickListener(this);
	}

	/**
	 * Only extras that are present overwrite the fields; missing ones keep their earlier value,
	 * and modelType keeps its default "1". The money string is trimmed.
	 */
	private void getData() {
		if (getIntent() != null && getIntent().hasExtra("money")) {
			moneys = getIntent().getStringExtra("money").trim();
		}
		if (getIntent() != null && getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		if (getIntent() != null && getIntent().hasExtra("text")) {
			text = getIntent().getStringExtra("text");
		}
		if (getIntent() != null && getIntent().hasExtra("orderNo")) {
			orderNo = getIntent().getStringExtra("orderNo");
		}
		if (getIntent() != null && getIntent().hasExtra("modelType")) {
			modelType = getIntent().getStringExtra("modelType");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.confirm_pay:
			// The extras must be read before any payment thread starts, because every thread sends
			// orderNo and moneys.
			getData();
			if (zubupay_checkbox.isChecked()) {
				pwdState();
			} else if (alipay_checkbox.isChecked()) {
				PayDemoActivity p = new PayDemoActivity();
				// The handler is passed in so that the Alipay outcome arrives as message 1.
				p.pay(handler, this, title, text, moneys);
			} else if (weixinpay_checkbox.isChecked()) {
				// MyThread sends payType "2" here because the WeChat box is checked, and it then
				// parses the signing fields instead of dispatching through the handler.
				MyThread t = new MyThread();
				t.start();
			} else {
				Toast.makeText(ActivityPaySelect.this, "请选择支付方式", 0).show();
			}
			break;
		}
	}

	/**
	 * 微信支付
	 */
	public void weixinPay() {
		// Starts PayThread, which picks payType from whichever checkbox is checked when it runs.
		PayThread p = new PayThread();
		p.start();
	}

	/**
	 * 阿里支付
	 */
	public void aliPay() {
		// Called from message 1 on status "9000"; PayThread then reports orderNo and moneys with
		// payType "1" while the Alipay box is still checked.
		PayThread p = new PayThread();
		p.start();
	}

	/**
	 * zubu 支付
	 */
	public void zubuPay() {
		// Starts MyThread, which sends payType "0" as long as the WeChat box is unchecked.
		MyThread t = new MyThread();
		t.start();
	}

	/**
	 * zubu支付，先判断支付密码状态
	 */
	public void pwdState() {
		// 判断密码
		pwdState = data.getpwdState();
		// "0" means no password has been set. The dialog collects two entries into passwords
		// before anything is saved.
		if (pwdState.equals("0")) {
			falg = true;
			final Dialog dialog = new Dialog(this, R.style.SetDialog);
			dialog.setContentView(R.layout.dialog_pay_password);
			TextView text = (TextView) dialog.findViewById(R.id.text);
			text.setText("设置支付密码");
			final TextView pasword = (TextView) dialog
					.findViewById(R.id.pay_password);
			Button repassword = (Button) dialog.findViewById(R.id.repassword);
			repassword.setVisibility(View.GONE);
			pasword.setText("首次输入密码");
			final GridPasswordView password = (GridPasswordView) dialog
					.findViewById(R.id.password);
			password
					.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

						@Override
						public void onMaxLength(String psw) {

						}

						@Override
						public void onChanged(String psw) {
							System.out.println("长度=" + psw.length());
							// This runs on every change, and an entry is captured only at six
							// characters. The grid is then cleared so it can take the second
							// entry.
							if (psw.length() == 6) {
								pay_password = psw;
								passwords.add(psw);
								password.clearPassword();
								pasword.setText("再次输入密码");
								// When the two entries match, MyThread2 uploads the hash (falg is
								// true), and the hash and state "1" are stored locally. When they
								// differ, the list is emptied and entry starts again.
								if (passwords.size() > 1) {
									if (passwords.get(0).equals(
											passwords.get(1))) {
										MyThread2 t = new MyThread2();
										t.start();
										data.setPayPassword(Md5.MD5(psw));
										data.setPwdState("1");
										dialog.dismiss();
									} else {
										Toast.makeText(ActivityPaySelect.this,
												"两次密码不相同", 1).show();
										// 重新开始两次输入
										passwords.clear();
										pasword.setText("首次输入密码");
									}
								}

							}
						}
					});
			dialog.show();
		} else {
			falg = false;
			// With a password already set, MyThread2 fetches the server's hash and then sends
			// 1254, which opens dialog().
			MyThread2 t = new MyThread2();
			t.start();

		}
	}

	/**
	 * Default kept when the intent has no "modelType" extra.
	 */
	String modelType = "1";

	/**
	 * Compares the Md5 of a six-digit entry with the hash held in UserData, which MyThread2 just
	 * refreshed. On a match it starts zubuPay and finishes this activity; the payment result toast
	 * comes later through the handler.
	 */
	public void dialog() {
		final Dialog dialog = new Dialog(ActivityPaySelect.this,
				R.style.SetDialog);
		dialog.setContentView(R.layout.dialog_pay_password);
		TextView pasword = (TextView) dialog.findViewById(R.id.pay_password);
		TextView money = (TextView) dialog.findViewById(R.id.money);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		Button repassword = (Button) dialog.findViewById(R.id.repassword);
		repassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivityPaySelect.this,
						UserRetrievePassword.class);
				i.putExtra("code", 0);
				startActivity(i);
			}
		});
		text.setText("支付金额");
		money.setText(moneys + "");
		pasword.setText("请输入支付密码");
		final GridPasswordView password = (GridPasswordView) dialog
				.findViewById(R.id.password);
		password
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

					@Override
					public void onMaxLength(String psw) {

					}

					@Override
					public void onChanged(String psw) {
						System.out.println("长度=" + psw.length());
						if (psw.length() == 6) {
							String md5 = Md5.MD5(psw);
							String payPassword = data.getPayPassword();
							if (md5.equals(payPassword)) {
								System.out.println("密码正确");
								zubuPay();
								ActivityPaySelect.this.finish();
								dialog.dismiss();
							} else {
								Toast.makeText(ActivityPaySelect.this,
										"支付密码不正确", 0).show();
							}
						}
					}
				});
		dialog.show();
	}

	/**
	 * Collects the first and second entries of the set-password dialog; it is emptied only after a
	 * mismatch.
	 */
	List<String> passwords = new ArrayList<String>();

	/**
	 * Reports a completed third-party payment to ADDRESS_PAY_call with payState "2". An empty
	 * response sends 12352; any other response goes to NetworkAddress.getValue together with the
	 * handler.
	 */
	class PayThread extends Thread {
		@Override
		public void run() {
			NetworkAddress network = new NetworkAddress();
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("orderNo");
			value.add(orderNo);
			key.add("payType");
			// The checkbox state is read on this background thread when it runs, not when the
			// thread was started.
			if (weixinpay_checkbox.isChecked()) {
				value.add("2");// 微信支付
			} else if (alipay_checkbox.isChecked()) {
				value.add("1");// 支付宝
			}
			key.add("moneys");
			value.add(moneys);
			key.add("payState");
			value.add("2");
			String content = network.request(NetworkAddress.ADDRESS_PAY_call,
					key, value);
			if (content.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				NetworkAddress.getValue(content, handler);
			}
		}
	}

	/**
	 * Submits a payment to ADDRESS_PAY with the user id. The in-app path dispatches the response
	 * through the handler, while the WeChat path parses it locally.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			NetworkAddress network = new NetworkAddress();
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("orderNo");
			value.add(orderNo);
			key.add("payType");
			if (weixinpay_checkbox.isChecked()) {
				value.add("2");// 微信支付
			} else {
				value.add("0");// 0，使用ZUBU支付
			}
			key.add("moneys");
			value.add(moneys);
			key.add("payuserId");
			value.add(data.getUserId());
			String content = network.request(NetworkAddress.ADDRESS_PAY, key,
					value);
			if (weixinpay_checkbox.isChecked()) {
				System.out.println(content + "数据");
				JSONObject data;
				try {
					// An empty or non-JSON response throws JSONException here, which is printed,
					// so no message reaches the handler on this path.
					data = new JSONObject(content).getJSONObject("data");
					sign = data.optString("sign");
					timeStamp = data.optString("timestamp");
					partnerid = data.optString("partnerid");
					noncestr = data.optString("noncestr");
					prepayid = data.optString("prepayid");
					packageVaue = data.optString("package");
					// ActivityPay.pay is called on this background thread with the six values
					// parsed above.
					com.talvedex.pay.wxapi.ActivityPay activity_pay = new com.talvedex.pay.wxapi.ActivityPay();
					activity_pay.pay(sign, timeStamp, partnerid, noncestr,
							prepayid, packageVaue);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				if (content.equals("")) {
					handler.sendEmptyMessage(12352);
				} else {
					NetworkAddress.getValue(content, handler);

				}
			}
		}
	}

	/**
	 * Handles both password flows: it uploads a newly set hash, or it fetches the stored hash and
	 * then opens the entry dialog.
	 */
	class MyThread2 extends Thread {

		@Override
		public void run() {
			if (falg) {
				NetworkAddress network = new NetworkAddress();
				List<String> key = new ArrayList<String>();
				List<Object> value = new ArrayList<Object>();
				key.add("userId");
				value.add(new UserData(ActivityPaySelect.this).getUserId());
				key.add("payPassword");
				// The plain six-digit password is hashed before it is sent, matching the hash
				// stored locally in the dialog listener.
				value.add(Md5.MD5(pay_password));
				String content = network.request(
						NetworkAddress.ADDRESS_USER_RETRIEVEPASSWORD, key,
						value);
				if (content.equals("")) {
					handler.sendEmptyMessage(12352);
				}
			} else {
				NetworkAddress network = new NetworkAddress();
				List<String> key = new ArrayList<String>();
				List<Object> value = new ArrayList<Object>();
				key.add("userId");
				value.add(new UserData(ActivityPaySelect.this).getUserId());
				String content = network.request(
						NetworkAddress.ADDRESS_USER_DATA, key, value);
				// After an empty response execution continues: parsing throws and is caught, and
				// 1254 is still sent. The entry dialog then checks against whatever hash UserData
				// already held.
				if (content.equals("")) {
					handler.sendEmptyMessage(12352);
				}
				try {
					JSONObject userBasicInfo = new JSONObject(content)
							.getJSONObject("data")
							.getJSONObject("userBasicInfo");
					// The server's hash replaces the local one, and dialog() compares the user's
					// entry against it.
					data.setPayPassword(userBasicInfo.optString("payPassword"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1254);
			}
		}
	}
}
