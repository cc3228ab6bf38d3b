/*
 * Lets the user pay an auction deposit, the "bond" extra, from their in-app balance or through
 * Alipay, and reports the outcome to the caller with setResult. onCreate reads the intent extras
 * and posts a pledge request whose response fills order. The pay button then either hands the
 * amount and the shared handler to PayDemoActivity, or starts the password flow: pwdState sets or
 * fetches the pay password on MyThread2, which posts 1254 so that handler opens dialog, and a
 * correct six-digit entry starts ZubuPay. Worker threads report back only by sending message codes
 * to handler, which was built on the main thread's looper.
 */
package com.privinia.app.auction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.pay.PayDemoActivity;
import com.alipay.pay.PayResult;
import com.jungly.gridpasswordview.GridPasswordView;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.user.activity.UserRetrievePassword;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.Md5;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖保证金支付
 */
public class AuctionCashDepositActivity extends FragmentActivity implements
		View.OnClickListener {
	private Intent starIntent;
	/**
	 * Amount text from the "bond" extra; it is displayed in the views and sent as moneys by every
	 * request and by the Alipay call.
	 */
	private String cashDeposit;
	private TextView auctiondeposit_cash;

	private LinearLayout backButton;
	private Button payButton;
	private CheckBox zubuPaycx, aliPaycx, weixinPaycx;
	/**
	 * 1 for balance, 2 for Alipay, 3 for WeChat, set by MyCheckBoxListener; in this class it is
	 * read only by the log line.
	 */
	private int payid = 0;
	AbHttpUtil abHttpUtil;
	UserData data;
	/**
	 * order is filled asynchronously by GetOrderMessage, and both pay threads send it as orderNo;
	 * it stays null until that request succeeds and its JSON holds a data object.
	 */
	String aucId,order;
	double hPrice, range, hp;
    /**
     * pay_password holds the raw six digits typed in the set-password dialog so that MyThread2 can
     * hash and upload them; pwdState is the cached flag, where "0" means no password has been set
     * yet.
     */
    String pay_password,pwdState;
    /**
     * Chooses the MyThread2 branch: true uploads a newly set password, false fetches the stored
     * hash.
     */
    boolean falg;

	public static final int DEPOSIT_CANCEL = 1;
	public static final int DEPOSIT_OK = 2;
	Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				Toast.makeText(AuctionCashDepositActivity.this, "支付成功",
						2).show();
				setResult(DEPOSIT_OK);
				finish();
				break;
			// Each worker thread sends this code when its request returns an empty string.
			case 12352:
				Toast.makeText(AuctionCashDepositActivity.this, "网络异常",
						2).show();
				break;
			case 1254://显示输入支付密码对话框
				dialog();
				break;
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(AuctionCashDepositActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// aliPay starts PayThread, which posts orderNo, moneys and payState "2" to
					// ADDRESS_PAY_call.
					aliPay();
	                finish();
					Toast.makeText(AuctionCashDepositActivity.this, "支付成功",
							2).show();
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(AuctionCashDepositActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的其他错误
						Toast.makeText(AuctionCashDepositActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				break;
			// Any other code shows the static NetworkAddress.msg text.
			default:
				Toast.makeText(AuctionCashDepositActivity.this,
						NetworkAddress.msg, Toast.LENGTH_LONG).show();
				break;
			}
			return true;
		}
	});

	/**
	 * Sent unchanged as modelType by PayThread.
	 */
	String modelType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		abHttpUtil = AbHttpUtil.getInstance(this);
		data = new UserData(this);

		starIntent = getIntent();
		cashDeposit = starIntent.getStringExtra("bond");
		if (getIntent() != null) {
			// A missing extra leaves range and hPrice at 0 and aucId at null.
			if (getIntent().hasExtra("range")) {
				range = getIntent().getDoubleExtra("range", 0);
			}
			if (getIntent().hasExtra("hPrice")) {
				hPrice = getIntent().getDoubleExtra("hPrice", 0);
				hp = hPrice;
			}
			if (getIntent().hasExtra("aucId")) {
				aucId = getIntent().getStringExtra("aucId");
			}
		}
		// The pledge request needs only aucId, cashDeposit and the user id, and its callback
		// touches no view, so it can be sent before the layout is set.
		GetOrderMessage();
		setContentView(R.layout.activity_zubu_auctiondeposit);
		initViews();
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.auctiondeposit_back);
		backButton.setOnClickListener(this);
		payButton = (Button) findViewById(R.id.auctiondeposit_ctspay);
		payButton.setOnClickListener(this);

		// 支付方式选择框
		zubuPaycx = (CheckBox) findViewById(R.id.zubupay_checkbox);
		aliPaycx = (CheckBox) findViewById(R.id.alipay_checkbox);
		weixinPaycx = (CheckBox) findViewById(R.id.weixinpay_checkbox);

		// 显示金额
		auctiondeposit_cash = (TextView) findViewById(R.id.auctiondeposit_cash);
		auctiondeposit_cash.setText(cashDeposit + "");

		// 3行布局的选择
		RelativeLayout zubupay = (RelativeLayout) findViewById(R.id.zubupay);
		RelativeLayout alipay = (RelativeLayout) findViewById(R.id.alipay);
		RelativeLayout weixinpay = (RelativeLayout) findViewById(R.id.weixinpay);
		// The WeChat row is hidden, so only balance and Alipay can be chosen from the screen.
		weixinpay.setVisibility(View.GONE);
		// 给每行布局设置事件监听
		zubupay.setOnClickListener(new MyCheckBoxListener());
		alipay.setOnClickListener(new MyCheckBoxListener());
		weixinpay.setOnClickListener(new MyCheckBoxListener());
	}

	@Override
	public void onClick(View v) {
		// The checks run in the order Alipay, balance, WeChat; the WeChat branch is empty, so with
		// only WeChat or nothing checked the button does nothing.
		switch (v.getId()) {
		case R.id.auctiondeposit_back:
			setResult(DEPOSIT_CANCEL);
			finish();
			break;

		case R.id.auctiondeposit_ctspay:
			if (aliPaycx.isChecked()) {
				new PayDemoActivity().pay(handler, AuctionCashDepositActivity.this, "保证金", "足布物品拍卖保证金", cashDeposit);
			} else if (zubuPaycx.isChecked()) {
				pwdState();
			} else if (weixinPaycx.isChecked()) {
				
			}
			
			break;
		}
	}

	/**
	 * Passes the screen height in pixels to PayOkDialog, then after a 2000 ms countdown, whose
	 * 1000 ms ticks do nothing, returns DEPOSIT_OK and finishes.
	 */
	private void payOk() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int hpx = dm.heightPixels;
		PayOkDialog dlg = new PayOkDialog(this,
				hpx, "支付成功");
		dlg.show();
		new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				Intent intent = new Intent();
				setResult(DEPOSIT_OK);
				finish();
			}

		}.start();

	}

	/**
	 * Posts auctionId, moneys, payuserId and orderType "0" to ADDRESS_pledge. optString yields ""
	 * when orderNo is absent, and a missing data object throws JSONException, which is caught and
	 * leaves order unchanged; failures are ignored.
	 */
	public void GetOrderMessage() {
		AbRequestParams params = new AbRequestParams();
		params.put("auctionId", aucId);
		params.put("moneys", cashDeposit);
		params.put("payuserId", new UserData(this).getUserId());
		params.put("orderType", "0");
		abHttpUtil.post(NetworkAddress.ADDRESS_pledge, params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject object = new JSONObject(content);
							order = object.getJSONObject("data").optString("orderNo");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}
				});
	}

	// 支付请求微信
	public void weixinPay() {
		new PayThread().start();
	}

	// 支付请求支付宝
	public void aliPay() {
		new PayThread().start();
	}

	
	/**
	 * Makes the three checkboxes behave like a radio group, keyed by the id of the row that was
	 * clicked.
	 */
	class MyCheckBoxListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.weixinpay:
				zubuPaycx.setChecked(false);
				aliPaycx.setChecked(false);
				weixinPaycx.setChecked(true);
				payid = 3;
				break;
			case R.id.alipay:
				zubuPaycx.setChecked(false);
				aliPaycx.setChecked(true);
				weixinPaycx.setChecked(false);
				payid = 2;
				break;

			case R.id.zubupay:
				zubuPaycx.setChecked(true);
				aliPaycx.setChecked(false);
				weixinPaycx.setChecked(false);
				payid = 1;
				break;
			}
			Log.e("哈哈哈哈", "点击的viewid为:" + v.getId() + " 支付方式为:" + payid);
		}
	}

	/**
	 * Builds parallel key and value lists, where index i of one pairs with index i of the other,
	 * and posts them to ADDRESS_PAY_call. An empty response is reported as 12352; anything else
	 * goes to NetworkAddress.getValue with handler.
	 */
	class PayThread extends Thread {

		public void run() {
			List<String> keys = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			keys.add("orderNo");
			values.add(order);
			keys.add("payType");
			if (weixinPaycx.isClickable()) {
				values.add("2");
			} else if (zubuPaycx.isChecked()) {
				values.add("1");
			}
			keys.add("moneys");
			values.add(cashDeposit);
			keys.add("payState");
			values.add("2");
			keys.add("modelType");
			values.add(modelType);
			NetworkAddress n = new NetworkAddress();
			String result = n.request(NetworkAddress.ADDRESS_PAY_call, keys,
					values);
			if (result.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				NetworkAddress.getValue(result, handler);
			}
		}
	}

	/**
	 * Balance payment: sends payType "0" with the payer id to ADDRESS_PAY. It is started only from
	 * dialog, after the entered password's MD5 matches the cached hash.
	 */
	class ZubuPay extends Thread {

		public void run() {
			List<String> keys = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			keys.add("orderNo");
			values.add(order);
			keys.add("payType");
			values.add( "0");
			keys.add("moneys");
			values.add(cashDeposit);
			keys.add("payuserId");
			values.add(new UserData(AuctionCashDepositActivity.this).getUserId());
			NetworkAddress n = new NetworkAddress();
			String result = n.request(NetworkAddress.ADDRESS_PAY, keys, values);
			System.out.println("返回的结果=" + result);
			if (result.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				NetworkAddress.getValue(result, handler);
			}
		}
	}
	 // 未设置支付密码时先设置，否则获取已有支付密码
	
	  public void pwdState(){
			 pwdState = data.getpwdState();
			// For state "0", shows a set-password dialog; once six digits are typed it keeps them
			// for MyThread2, stores their MD5 locally, marks the state "1" and dismisses. Any
			// other state goes straight to MyThread2, which fetches the stored hash.
			if (pwdState.equals("0")) {
				falg = true;
				final Dialog dialog = new Dialog(this, R.style.SetDialog);
				dialog.setContentView(R.layout.dialog_pay_password);
				final TextView pasword = (TextView) dialog.findViewById(R.id.pay_password);
				TextView text = (TextView) dialog.findViewById(R.id.text);
				Button repassword = (Button) dialog.findViewById(R.id.repassword);
				text.setText("设置支付密码");
				repassword.setVisibility(View.GONE);
				pasword.setText("请设置支付密码");
				GridPasswordView getpassword = (GridPasswordView) dialog
						.findViewById(R.id.password);
				getpassword
						.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

							@Override
							public void onMaxLength(String psw) {

							}

							@Override
							public void onChanged(String psw) {
								System.out.println("长度=" + psw.length());

								if (psw.length() == 6) {
									pay_password = psw;
									// pay_password is assigned before start(), which makes the
									// value visible to the new thread.
									new MyThread2().start();
									data.setPayPassword(Md5.MD5(psw));
									data.setPwdState("1");
									dialog.dismiss();
								}

							}
						});
				dialog.show();
			} else {
				falg = false;
				new MyThread2().start();
			}
		}
	  
	  /**
	   * The entry dialog shows the amount, and its forgot-password button opens
	   * UserRetrievePassword with code 0. At six digits the MD5 of the entry is compared with the
	   * hash cached in UserData: a match starts ZubuPay and dismisses the dialog, while a mismatch
	   * shows a toast and leaves the dialog open for another try.
	   */
	  public void  dialog(){
		  final Dialog dialog = new Dialog(this, R.style.SetDialog);
			dialog.setContentView(R.layout.dialog_pay_password);
			TextView pasword = (TextView) dialog.findViewById(R.id.pay_password);
			final TextView money = (TextView) dialog.findViewById(R.id.money);
			TextView text = (TextView) dialog.findViewById(R.id.text);
			Button repassword = (Button) dialog.findViewById(R.id.repassword);   //忘记密码
			repassword.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AuctionCashDepositActivity.this, UserRetrievePassword.class);
					intent.putExtra("code", 0);
					startActivity(intent);
				}
			});
			text.setText("支付金额");
			money.setText(cashDeposit + "");
			pasword.setText("请输入支付密码");
			GridPasswordView getpassword = (GridPasswordView) dialog
					.findViewById(R.id.password);
			getpassword
					.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

						@Override
						public void onMaxLength(String psw) {

						}

						@Override
						public void onChanged(String psw) {
							System.out.println("长度=" + psw.length());

							if (psw.length() == 6) {
								String password = Md5.MD5(psw);		
								String pay = data.getPayPassword();
								if (password.equals(pay)) {
									System.out.println("密码正确");
									 new ZubuPay().start();
									dialog.dismiss();
								}else {
									Toast.makeText(AuctionCashDepositActivity.this, "支付密码不正确", Toast.LENGTH_SHORT).show();
								}
							}

						}
					});
			dialog.show();
	  }

	  
	  /**
	   * With falg true it uploads the user id and the password's MD5 to
	   * ADDRESS_USER_RETRIEVEPASSWORD, returning early on an empty response. Otherwise it fetches
	   * the user data and caches data.userBasicInfo.payPassword. Both paths then post 1254 so that
	   * handler opens the entry dialog.
	   */
	  class MyThread2 extends Thread {
			@Override
			public void run() {
				if (falg) {
					NetworkAddress network = new NetworkAddress();
					List<String> list = new ArrayList<String>();
					List<Object> list2 = new ArrayList<Object>();
					list.add("userId");
					list2.add(new UserData(AuctionCashDepositActivity.this).getUserId());
					list.add("payPassword");
					list2.add(Md5.MD5(pay_password));
					String result = network.request(
							NetworkAddress.ADDRESS_USER_RETRIEVEPASSWORD, list, list2);
					if (result.equals("")) {
						handler.sendEmptyMessage(12352);
						return;
					}
				}else {
					NetworkAddress network = new NetworkAddress();
					List<String> list = new ArrayList<String>();
					List<Object> list2 = new ArrayList<Object>();
					list.add("userId");
					list2.add(new UserData(AuctionCashDepositActivity.this).getUserId());
					String result = network.request(NetworkAddress.ADDRESS_USER_DATA,
							list, list2);
					if (result.equals("")) {
						handler.sendEmptyMessage(12352);
					}
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject data1=jsonObject.getJSONObject("data");  //用户对象
						JSONObject jsonObject2 =data1.getJSONObject("userBasicInfo"); //用户基本信息对象
						data.setPayPassword(jsonObject2.optString("payPassword"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(1254);
			}
		}
}
