/*
 * Shows the user's points balance and a three-column grid of nine gift entries, and opens the
 * exchange record and points rules screens. onCreate binds the views, fills the grid and shows
 * whatever get_balance holds at that moment, then starts MyThread. MyThread requests the user data
 * on its own thread, stores the integral field in get_balance and passes the raw response to
 * NetworkAddress.getValue together with handler. handler runs on the main thread and writes
 * get_balance into the balance text when it receives message 12345.
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.app.user.adapter.AdapterMyIntegral;
import com.privinia.tool.NetworkAddress;
import com.privinia.ui.activities.MyActivityPaokeXieyi;
import com.privinia.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class ActivityMyIntegral extends ZubuActivityBase implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	Button back; // 返回按钮
	ExpandGridView gridview;
	TextView balance; // 我的积分
	LinearLayout integeal_record; //交换记录
	LinearLayout integral_rule;
	AdapterMyIntegral adapter;
	List<AdapterMyIntegral.Integeal> list = new ArrayList<AdapterMyIntegral.Integeal>();
	/**
	 * Written by MyThread and read by set() and the handler. It starts as an empty string, so the
	 * equals check in set() always has a non-null value.
	 */
	String get_balance = "";
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			// MyThread sends 12352 when the request returns an empty string. Every code other than
			// 12345 and 12352 shows the text held in NetworkAddress.msg.
			switch (arg0.what) {
			case 12345:
				balance.setText(get_balance);
				break;

			case 12352:
				Toast.makeText(ActivityMyIntegral.this, "网络异常,请检查你的网络", 0)
						.show();
				break;
			default:
				Toast.makeText(ActivityMyIntegral.this, NetworkAddress.msg, 0)
						.show();
				break;
			}

			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		init();
		set();
		new MyThread().start();
	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		gridview = (ExpandGridView) findViewById(R.id.my_integral_grid);
		balance = (TextView) findViewById(R.id.balance);
		integeal_record = (LinearLayout) findViewById(R.id.integeal_record);
		integral_rule = (LinearLayout) findViewById(R.id.integral_rule);
	}

	private void set() {
		back.setOnClickListener(this);
		gridview.setNumColumns(3);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setOnItemClickListener(this);
		getData();
		adapter = new AdapterMyIntegral(this, list);
		gridview.setAdapter(adapter);
		// A balance string of "null" is shown as 0. set() runs before MyThread is started, so at
		// this point get_balance still holds its initial value.
		if (get_balance.equals("null")) {
			balance.setText("0");
		} else {
			balance.setText(get_balance);
		}
		back.setOnClickListener(this);
		integeal_record.setOnClickListener(this);
		integral_rule.setOnClickListener(this);
	}

	/**
	 * 要兑换礼品数据
	 */
	public void getData() {
		// Each entry gets the same icon. The label is the integer sum turned into a string, so i =
		// 3 gives 1000 + 3 = 1003 and then "1003". The nine labels run from "1000" to "1008".
		for (int i = 0; i < 9; i++) {
			AdapterMyIntegral.Integeal integeal = new AdapterMyIntegral.Integeal();
			integeal.icon = R.drawable.jifentu;
			integeal.integeal = 1000 + i + "";
			list.add(integeal);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every grid position shows the same notice, and no item is acted on.
		Toast.makeText(this, "商品上架中!敬请期待!", 2).show();
	}

	@Override
	public void onClick(View v) {
		// intent stays null for back and for any unknown id, so only the two rows start a new
		// activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.integeal_record:
			intent = new Intent(this, ActivityIntegralExchangeRecord.class);
			break;
		case R.id.integral_rule:
			intent = new Intent(this, MyActivityPaokeXieyi.class);
			intent.putExtra("title", "积分规则");
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	class MyThread extends Thread {
		@Override
		public void run() {
			// Runs on its own thread and reaches the views only through handler. handler was
			// created during activity construction, so its callback runs on the main thread.
			UserData data = new UserData(ActivityMyIntegral.this);
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			value.add(data.getUserId());
			NetworkAddress network = new NetworkAddress();
			String string = network.request(
					NetworkAddress.ADDRESS_USER_DATA, key, value);
			// An empty response counts as a network failure. Otherwise the balance is read from
			// data.userBasicInfo.integral. A JSON error leaves get_balance unchanged, but the
			// response is still passed to getValue.
			if (string.equals("")) {
				handler.sendEmptyMessage(12352);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(string)
							.getJSONObject("data");
					JSONObject json = jsonObject.getJSONObject("userBasicInfo");
					get_balance = json.optString("integral");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NetworkAddress.getValue(string, handler);
			}
		}
	}
}
