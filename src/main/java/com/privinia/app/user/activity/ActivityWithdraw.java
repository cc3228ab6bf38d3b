/*
 * A withdrawal screen that shows the locally stored balance, checks the account, the name and a
 * whole-number amount, and then takes one of two paths before asking for the payment password. If
 * the stored password state is "0", it first has the user set a six-digit payment password.
 * Otherwise it reloads the payment-password hash from the user-data request. Either way the
 * handler then opens a dialog that compares the MD5 of the typed digits with the stored hash,
 * lowers the local balance and posts the withdrawal on a worker thread that finishes the activity.
 * Fields filled in next() (account, name, amount, plaintext password, falg) are read later by the
 * dialog and both threads, so next() must run first.
 */
package com.privinia.app.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.tool.Md5;
import com.privinia.tool.NetworkAddress;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */

public class ActivityWithdraw extends ZubuActivityBase implements View.OnClickListener {

	Button back, next;
	TextView money;

	EditText user, user_name, withdraw;

	UserData data;
	String get_user, get_user_name;

	/**
	 * Parsed in next() from the balance TextView's text, not read from UserData directly.
	 */
	double get_money;
	/**
	 * Whole-number amount set in next(); dialog() shows it and WithdrawThread sends it.
	 */
	int get_withdraw;

	/**
	 * Built on the main thread, so the worker threads post their results here to touch the UI.
	 * Code 12345 opens the password dialog, and shows the success toast first only when falg says
	 * a password was just set. Code 12352 is posted by MyThread for an empty response. Any other
	 * code shows NetworkAddress.msg.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				if (falg)
					Toast.makeText(ActivityWithdraw.this, "支付设置成功",
							Toast.LENGTH_SHORT).show();
				dialog();
				break;

			case 12352:

				Toast.makeText(ActivityWithdraw.this, "网络异常,请检查你的网络",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				Toast.makeText(ActivityWithdraw.this, NetworkAddress.msg,
						Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);

		data = new UserData(this);
		init();
		set();
	}

	/**
	 * 初始化布局
	 */
	public void init() {
		back = (Button) findViewById(R.id.back);
		money = (TextView) findViewById(R.id.money);

		user = (EditText) findViewById(R.id.user);
		user_name = (EditText) findViewById(R.id.user_name);
		withdraw = (EditText) findViewById(R.id.withdraw);

		next = (Button) findViewById(R.id.switchover);
	}

	/**
	 * 设置监听器
	 */
	public void set() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);

		// next() parses this text back with Double.valueOf, so the balance must render as a plain
		// number.
		money.setText(data.getUserMoney() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.switchover:
			next();
			break;
		default:
			break;
		}

	}

	/**
	 * Plaintext six-digit password kept for MyThread to send; only its MD5 is stored locally.
	 */
	String pay_password;
	/**
	 * Set to true by next() when a new password is being set, false otherwise; MyThread and the
	 * handler branch on it.
	 */
	boolean falg;

	/**
	 * 下一步
	 */
	public void next() {
		// For example, a balance text of "100.0" gives 100.0.
		get_money = Double.valueOf(money.getText().toString());
		get_user = user.getText().toString();
		get_user_name = user_name.getText().toString();
		if (get_user.equals(""))
			Toast.makeText(this, "账号不能为空", 2).show();
		else if (get_user_name.equals(""))
			Toast.makeText(this, "姓名不能为空", 2).show();

		else if (withdraw.getText().toString().equals("")) {
			Toast.makeText(this, "提现金额为空", 2).show();
		} else {
			// For example, "50" gives 50; a value such as "50.5" makes Integer.valueOf throw
			// NumberFormatException.
			get_withdraw = Integer.valueOf(withdraw.getText().toString());
			// The int is widened to double, so 50 > 100.0 is false and the flow continues.
			if (get_withdraw > get_money)
				Toast.makeText(this, "余额不足", 2).show();

			else if (data.getpwdState().equals("0")) {
				falg = true;
				final Dialog dialog = new Dialog(this, R.style.SetDialog);
				dialog.setContentView(R.layout.dialog_pay_password);
				((TextView) dialog.findViewById(R.id.pay_password))
						.setText("请设置支付密码");

				GridPasswordView password = (GridPasswordView) dialog
						.findViewById(R.id.password);
				password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

					@Override
					public void onMaxLength(String psw) {
					}

					@Override
					public void onChanged(String psw) {
						System.out.println("长度=" + psw.length());
						// onChanged fires on every digit, so only the sixth one submits;
						// pay_password is assigned before the thread starts because the thread
						// reads it.
						if (psw.length() == 6) {
							pay_password = psw;
							new MyThread().start();
							// The hash is stored here so that dialog() compares against the same
							// MD5 form.
							data.setPayPassword(Md5.MD5(psw));
							data.setPwdState("1");
							dialog.dismiss();

						}
					}
				});
				dialog.show();
			} else {
				falg = false;
				// With an existing password, MyThread reloads the server's payPassword hash before
				// the handler opens the dialog.
				new MyThread().start();
			}
		}
	}

	/**
	 * 密码输入dialog
	 */
	public void dialog() {
		// Reuses the same layout as the set-password dialog and fills in the amount and the prompt
		// text.
		final Dialog dialog = new Dialog(this, R.style.SetDialog);
		dialog.setContentView(R.layout.dialog_pay_password);
		final TextView pasword = (TextView) dialog
				.findViewById(R.id.pay_password);
		TextView money = (TextView) dialog.findViewById(R.id.money);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		Button repassword = (Button) dialog.findViewById(R.id.repassword);
		repassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityWithdraw.this,
						UserRetrievePassword.class);
				// Passes code 0 under the "code" extra; IssueVerify sends 1234 under the same key.
				intent.putExtra("code", 0);
				startActivity(intent);
			}
		});

		text.setText("提现金额");
		money.setText(get_withdraw + "");
		pasword.setText("请输入支付密码");
		GridPasswordView password = (GridPasswordView) dialog
				.findViewById(R.id.password);
		password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {
			}

			@Override
			public void onChanged(String psw) {
				System.out.println("长度=" + psw.length());
				if (psw.length() == 6) {
					// The hash was saved either by next() or from the server's payPassword field
					// in MyThread.
					String pay = data.getPayPassword();
					if (Md5.MD5(psw).equals(pay)) {
						System.out.println("密码正确");
						System.out.println(get_withdraw);
						// The local balance drops before the server request, for example 100.0 -
						// 50 = 50.0.
						data.setUserMoney(data.getUserMoney() - get_withdraw);
						new WithdrawThread().start();
						dialog.dismiss();
					} else {
						Toast.makeText(ActivityWithdraw.this, "支付密码不正确",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		dialog.show();

	}

	/**
	 * 提现
	 */
	class WithdrawThread extends Thread {
		@Override
		public void run() {
			// Keys and values are parallel lists, so entry i of one pairs with entry i of the
			// other and the adds must stay in step.
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			value.add(data.getUserId());
			get_user_name = URLEncoder.encode(get_user_name);
			key.add("username");
			value.add(get_user_name);
			key.add("moneys");
			value.add(get_withdraw + "");
			key.add("zfbAccount");
			value.add(get_user);
			NetworkAddress address = new NetworkAddress();
			String str = address.request(
					NetworkAddress.ADDRESS_WITHDRAW, key, value);
			System.out.println(str + "数据");
			// The response is only printed; the activity closes from this worker thread once the
			// request returns.
			finish();
		}
	}

	/**
	 * With falg true it sends the new plaintext password; otherwise it fetches user data and
	 * copies the payPassword hash into UserData.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			if (falg) {
				NetworkAddress address = new NetworkAddress();
				List<String> key = new ArrayList<String>();
				List<Object> value = new ArrayList<Object>();
				key.add("userId");
				value.add(new UserData(ActivityWithdraw.this).getUserId());
				key.add("payPassword");
				value.add(pay_password);
				String str = address.request(
						NetworkAddress.ADDRESS_USER_RETRIEVEPASSWORD, key,
						value);
				// An empty string is how a failed request shows here, so it posts 12352.
				if (str.equals(""))
					handler.sendEmptyMessage(12352);
				NetworkAddress.getValue(str, handler);
			} else {
				NetworkAddress network = new NetworkAddress();
				List<String> key = new ArrayList<String>();
				List<Object> value = new ArrayList<Object>();
				key.add("userId");
				value.add(new UserData(ActivityWithdraw.this).getUserId());
				String str = network.request(
						NetworkAddress.ADDRESS_USER_DATA, key, value);
				if (str.equals(""))
					handler.sendEmptyMessage(12352);
				NetworkAddress.getValue(str, handler);
				try {
					// Reads data.userBasicInfo.payPassword. optString yields "" when the key is
					// missing, and a missing object throws JSONException, which is printed and
					// leaves the stored hash unchanged.
					JSONObject result = new JSONObject(str);
					JSONObject resultData = result.getJSONObject("data");
					JSONObject userBasicInfo = resultData.getJSONObject("userBasicInfo");
					data.setPayPassword(userBasicInfo.optString("payPassword"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
