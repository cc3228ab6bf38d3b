/*
 * Collects an applicant's name, company, position and phone, checks a verification code obtained
 * from the server, and submits the application. The get-code button checks the phone length and
 * starts MyThread, which requests a code off the UI thread and keeps the response's data field in
 * get_code. The handler turns worker results into UI changes, such as the 60-second countdown on
 * that button. The apply button reads the fields, checks them in a fixed order and compares the
 * typed code with get_code. When all checks pass it posts the application and shows a confirmation
 * dialog if the reply's code is "100".
 */
package com.privinia.app.auction;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionApplyActivity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout backButton;
	private EditText auctionapply_name, auctionapply_company,
			auctionapply_position, auctionapply_vrfcode;
	EditText phone;
	/**
	 * get_phone is set only by the get-code tap, so apply sends the phone as it was when the code
	 * was requested. get_code is set only by MyThread, and edit_code holds the typed code once
	 * getData runs.
	 */
	String get_name, get_company, get_position, edit_code = "1", get_phone, get_code;
	
	Button auctionapply_getcode;
	/**
	 * The handler is created with the activity on the UI thread, so messages sent from MyThread
	 * run their view changes there.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			case 12345:

				auctionapply_getcode
						.setBackgroundResource(R.drawable.bottombtn_pressed);
				auctionapply_getcode.setClickable(false);
				// Counts down 60 seconds in 1-second steps while the button is disabled. onTick
				// shows the whole seconds left (42800 ms shows 42秒), and onFinish re-enables the
				// button and restores its label.
				CountDownTimer timer = new CountDownTimer(60000, 1000) {

					@Override
					public void onTick(long arg0) {
						System.out.println(arg0 / 1000);
						auctionapply_getcode.setText(arg0 / 1000 + "秒");
					}

					@Override
					public void onFinish() {
						auctionapply_getcode
								.setBackgroundResource(R.drawable.buttombtn_selector);
						auctionapply_getcode.setClickable(true);
						auctionapply_getcode.setText("获取验证码");
					}
				};

				timer.start();
				break;

			// Sent by MyThread when the code request returns an empty string.
			case 12352:
				Toast.makeText(AuctionApplyActivity.this, "网络异常!请检查你的网络!",
						2).show();
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_auctionapply);
		initViews();
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.auctionapply_back);
		backButton.setOnClickListener(this);
		auctionapply_name = (EditText) findViewById(R.id.auctionapply_name);
		auctionapply_company = (EditText) findViewById(R.id.auctionapply_company);
		auctionapply_position = (EditText) findViewById(R.id.auctionapply_position);
		auctionapply_vrfcode = (EditText) findViewById(R.id.auctionapply_vrfcode);
		auctionapply_getcode = (Button) findViewById(R.id.auctionapply_getcode);
		phone = (EditText) findViewById(R.id.phone);
		findViewById(R.id.auctionapply_toapply).setOnClickListener(this);
		auctionapply_getcode.setOnClickListener(this);
	}

	/**
	 * 实现监听方法
	 * 
	 * @param v
	 *            点击事件的View
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auctionapply_back:
			finish();
			break;
		case R.id.auctionapply_getcode:

			get_phone = phone.getText().toString();
			// Only the length is checked: any entry of 11 or more characters passes, so a 12-digit
			// entry also starts the request.
			if (get_phone.length() < 11) {
				Toast.makeText(AuctionApplyActivity.this, "请输入11位手机号码",
						2).show();
			}else {
		
				MyThread thread = new MyThread();
				thread.start();
			
			}
			
			break;
		case R.id.auctionapply_toapply:
			// getData must run first so the name, company, position and typed code are current
			// before the checks below.
			getData();
			if (get_name.equals("")) {
				Toast.makeText(AuctionApplyActivity.this, "姓名不能为空",
						2).show();
			} else if (get_company.equals("")) {
				Toast.makeText(AuctionApplyActivity.this, "资料不全",
						2).show();
			} else if (get_position.equals("")) {
				Toast.makeText(AuctionApplyActivity.this, "资料不全",
						2).show();
			} else if (get_phone == null || get_phone.length() < 11) {
				Toast.makeText(AuctionApplyActivity.this, "请输入11位手机号码",
						2).show();
			} else if (get_code == null || get_code.equals("")
					|| !get_code.equals(edit_code)) {
				Toast.makeText(AuctionApplyActivity.this, "验证码错误",
						2).show();
			} else {
				request();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 请求网络
	 */
	public void request() {
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("name", get_name);
		params.put("company", get_company);
		params.put("position", get_position);
		params.put("phone", get_phone);
		params.put("userId", new UserData(this).getUserId());
		abHttpUtil.post(NetworkAddress.ADDRESS_ACTION_APPLY, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						System.out.println(arg1 + ",失败");
					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						System.out.println("sssdff," + arg0);
						System.out.println(arg1);

						try {
							JSONObject object = new JSONObject(
									arg1);
							String status = object.optString("code");
							// Only code "100" shows the dialog; any other value, or a failed
							// request, leaves the screen unchanged apart from console output.
							if (status.equals("100")) {
								dialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取数据
	 *
	 */
	private void getData() {
		get_name = auctionapply_name.getText().toString();
		get_company = auctionapply_company.getText().toString();
		get_position = auctionapply_position.getText().toString();
		// The typed code goes into edit_code, replacing its initial "1", so the check in onClick
		// compares exactly what was typed.
		edit_code = auctionapply_vrfcode.getText().toString();

	}

	public void dialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.blank_dialog);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		Button confirm = (Button) dialog.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.confirm:
					dialog.dismiss();
					break;
				}
			}
		});
		text.setText("拍卖申请成功!稍后将有客服与你联系,请保持手机通畅");
		dialog.show();
	}
	
	/**
	 * Runs the blocking code request off the UI thread and reports back through handler; get_code
	 * is written here and read later by onClick on the UI thread.
	 */
	class MyThread extends Thread{
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("mobilePhone");
			value.add(get_phone);
			NetworkAddress request = new NetworkAddress();
			String result = request.request(
					NetworkAddress.ADDRESS_PHONE_CODE, key, value);
			if (result.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				// The full response and the handler go to NetworkAddress.getValue before the data
				// field is parsed and stored in get_code.
				NetworkAddress.getValue(result, handler);
			
				try {
					JSONObject json = new JSONObject(result);
					get_code = json.optString("data");
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
