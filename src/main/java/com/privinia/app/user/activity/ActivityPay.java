/*
 * Tops up the user's account. When the user taps Next with an amount, GetOrder asks the server for
 * an order number, and handler then starts the chosen payment. For Alipay, PayDemoActivity is
 * called, and handler's case 1 reads arg0.obj as the Alipay result string. On status 9000 the
 * local balance is raised and PayThread reports the payment to the server. The WeChat path,
 * MyThread, requests prepay parameters and passes them to the WeChat SDK through weixinPay and
 * pay. The tag field tells handler whether a reply belongs to order creation or to payment
 * confirmation.
 */
package com.privinia.app.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.pay.PayDemoActivity;
import com.alipay.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.ZubuActivityBase;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPay extends ZubuActivityBase implements View.OnClickListener {
	/**
	 * Raw text of the money field, captured on each Next click. It is sent to the server and to
	 * the Alipay call, and after a successful payment it is parsed with Double.valueOf.
	 */
	String get_monet;
	Button back;
	CheckBox weixinpay_checkbox;
	CheckBox alipay_checkbox;
	EditText money;
	Button next;
	AbHttpUtil abHttpUtil;
	/**
	 * Written by getOrder on the GetOrder thread and read later by PayThread and MyThread. It
	 * keeps its previous value if the reply cannot be parsed.
	 */
	String order;
	/**
	 * Set to "1" by getOrder and to "2" by PayThread just before the reply goes to getValue, so
	 * the 12345 case knows which request answered.
	 */
	String tag;
	UserData data;
	IWXAPI api;
	public static final String APPID = "YOUR_WECHAT_APP_ID";
	/**
	 * 处理支付的handler
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			case 12345:

				// Tag "1" means the order was just created, so the checked payment method is
				// started now. Any other tag means PayThread confirmed a payment, so the screen
				// closes.
				if (tag.equals("1")) {
					if (alipay_checkbox.isChecked()) {
						PayDemoActivity pay = new PayDemoActivity();
						pay.pay(handler, ActivityPay.this, "账户充值", "足布账户充值",
								get_monet);

					} else if (weixinpay_checkbox.isChecked()) {
						new MyThread().start();
					} else {
						Toast.makeText(ActivityPay.this, "请选择支付方式", 0).show();
					}
				} else {
					Toast.makeText(ActivityPay.this, "支付成功!", 0).show();
					finish();
				}
				break;
				
			case 1:
				PayResult pay = new PayResult((String) arg0.obj);
				String info = pay.getResult(); // 获取结果信息
				String status = pay.getResultStatus(); // 获取结果状态
				// Only status 9000 credits the amount locally and calls zhifubao to report it. For
				// example, a stored balance of 50.0 and an amount of "20" gives 70.0. Status 8000
				// leaves the balance unchanged.
				if (TextUtils.equals(status, "9000")) {
					// 支付成功
					data.setUserMoney(data.getUserMoney()
							+ Double.valueOf(get_monet));
					zhifubao();
				} else if (TextUtils.equals(status, "8000")) {
					Toast.makeText(ActivityPay.this, "支付结果确认中", 0).show(); // 判断resultStatus
																			// 为“8000”

				} else {
					Toast.makeText(ActivityPay.this, "支付失败", 0).show();
				}
				break;
			case 12352:
				Toast.makeText(ActivityPay.this, "网络连接失败，请稍后查看账户余额", 0).show();
				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		abHttpUtil = AbHttpUtil.getInstance(this);
		data = new UserData(this);
		init();
		set();
	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		weixinpay_checkbox = (CheckBox) findViewById(R.id.weixinpay_checkbox);
		// The WeChat box is hidden and set() checks Alipay by default, so the Alipay branch is the
		// one normally taken.
		weixinpay_checkbox.setVisibility(View.GONE);
		alipay_checkbox = (CheckBox) findViewById(R.id.alipay_checkbox);
		money = (EditText) findViewById(R.id.money);
		next = (Button) findViewById(R.id.next);
	}

	private void set() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		alipay_checkbox.setChecked(true);
		// The two listeners keep the boxes exclusive: checking one unchecks the other. Unchecking
		// does nothing, so both can end up unchecked, and the handler then asks the user to choose
		// a method.
		alipay_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							weixinpay_checkbox.setChecked(false);
					}
				});
		weixinpay_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							alipay_checkbox.setChecked(false);
					}
				});
	}

	public void getData() {
	}

	/**
	 * 调用微信支付
	 */
	public void pay(String sign, String timeStamp, String partnerId,
			String nonceStr, String prepayId, String packageValue) {

		// Registers APPID with the WeChat SDK before sending. Every PayReq field except appId
		// comes from the server's prepay reply.
		api = WXAPIFactory.createWXAPI(Zubu.getContext(), APPID, true);
		api.registerApp(APPID);
		abHttpUtil = AbHttpUtil.getInstance(Zubu.getContext());
		System.out.println("调用成功");

		PayReq req = new PayReq();
		req.appId = APPID;
		req.sign = sign;
		req.timeStamp = timeStamp;
		req.partnerId = partnerId;
		req.nonceStr = nonceStr;
		req.prepayId = prepayId;
		req.packageValue = packageValue;

		api.sendReq(req);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			get_monet = money.getText().toString();
			// Only an empty field is rejected here; no other check is made on the amount.
			if (get_monet.equals("")) {
				Toast.makeText(this, "请输入金额", 0).show();
			} else {
				new GetOrder().start();
			}
			break;
		default:
			break;
		}
	}

	class GetOrder extends Thread {
		@Override
		public void run() {
			getOrder();
		}
	}

	/**
	 * Runs on the GetOrder thread. An empty response is dropped with no message. Otherwise tag is
	 * set to "1" before getValue, so handler treats the reply as an order-creation result.
	 */
	public void getOrder() {
		List<String> key = new ArrayList<String>();
		List<Object> value = new ArrayList<Object>();
		key.add("userId");
		value.add(data.getUserId());
		key.add("moneys");
		value.add(get_monet + "");
		NetworkAddress network = new NetworkAddress();
		String string = network.request(NetworkAddress.ADDRESS_CHONGZHI, key,
				value);
		if (!string.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(string)
						.getJSONObject("data");
				order = jsonObject.optString("orderNo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tag = "1";
			NetworkAddress.getValue(string, handler);
		}
	}

	/**
	 * 进行支付宝支付
	 */
	public void zhifubao() {
		new PayThread().start();
	}

	class PayThread extends Thread {
		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("orderNo");
			value.add(order);
			key.add("payType");
			// payType is "2" for WeChat and "1" for Alipay, the same value MyThread sends for
			// WeChat. payState "2" is sent on every call.
			if (weixinpay_checkbox.isChecked()) {
				value.add("2");
			} else if (alipay_checkbox.isChecked()) {
				value.add("1");
			}
			key.add("payState");
			value.add("2");
			NetworkAddress network = new NetworkAddress();
			String string = network.request(
					NetworkAddress.ADDRESS_PAY_call, key, value);
			if (string.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				// Tag "2" makes the 12345 case show success and close the screen instead of
				// starting another payment.
				tag = "2";
				NetworkAddress.getValue(string, handler);
			}
		}
	}

	public void weixin() {
		new PayThread().start();
	}

	/**
	 * 进行微信支付
	 * 
	 * @param result
	 */
	public void weixinPay(String result) {
		try {
			// Reads the data object of the prepay reply. A parse failure, including an empty
			// string, is only logged, so pay is not called.
			JSONObject jsonObj = new JSONObject(result);
			 jsonObj = jsonObj.getJSONObject("data");
			String sign = jsonObj.optString("sign");
			String timeStamp = jsonObj.optString("timestamp");
			String partnerId = jsonObj.optString("partnerid");
			String nonceStr = jsonObj.optString("noncestr");
			String prepayId = jsonObj.optString("prepayid");
			String packageValue = jsonObj.optString("package");

			pay(sign, timeStamp, partnerId, nonceStr, prepayId, packageValue);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class MyThread extends Thread {
		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("orderNo");
			value.add(order);
			key.add("payType");
			value.add("2");
			key.add("payuserId");
			value.add(data.getUserId());
			NetworkAddress network = new NetworkAddress();
			
			
			String string = network.request(
					NetworkAddress.ADDRESS_PAY, key, value);
			
			// weixinPay runs before the empty check. An empty reply fails to parse inside it, and
			// is then reported as message 12352.
			weixinPay(string);

			
			if (string.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				NetworkAddress.getValue(string, handler);
			}
		}
	}
}
