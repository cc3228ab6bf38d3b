/*
 * Screen for subscribing to original shares. It shows a total amount in zongjine_TV and offers
 * three actions. The subscribe button passes that text, trimmed, under "money" to
 * AlterpayYuanshigufen. The details link opens BuyShareXiangqingActivity, and the back area
 * finishes the screen.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.MyActivityManager;

/*
* 功  能：申购原始股份
 */
public class BuyShareActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rel_yuanshigu_back;
	private TextView zongjine_TV;
	private TextView TV_liaojiexiangqing;
	private Button buttn_shengou_gufen;
	Intent i;

	MyActivityManager mam = MyActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstance) {
		noTitleBar();// 没标题栏
		mam.pushOneActivity(this);
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_shengouyuanshigu);
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_yuanshigu_back:
			finish();
			break;
		case R.id.buttn_shengou_gufen:
			Bundle b = new Bundle();
			// The amount is sent as the label's displayed text, not parsed into a number, so it
			// arrives exactly as the layout shows it.
			b.putString("money", zongjine_TV.getText().toString().trim());
			i = new Intent();
			i.setClass(getApplicationContext(), AlterpayYuanshigufen.class);
			i.putExtras(b);
			// This screen stays open beneath the payment screen.
			startActivity(i);
			break;
		case R.id.TV_liaojiexiangqing:
			i = new Intent();
			i.setClass(getApplicationContext(), BuyShareXiangqingActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		// The details link, back area and subscribe button all route their clicks to onClick
		// above.
		TV_liaojiexiangqing = (TextView) findViewById(R.id.TV_liaojiexiangqing);
		TV_liaojiexiangqing.setOnClickListener(BuyShareActivity.this);
		zongjine_TV = (TextView) findViewById(R.id.zongjine_TV);
		rel_yuanshigu_back = (RelativeLayout) findViewById(R.id.rel_yuanshigu_back);
		rel_yuanshigu_back.setOnClickListener(BuyShareActivity.this);
		buttn_shengou_gufen = (Button) findViewById(R.id.buttn_shengou_gufen);
		buttn_shengou_gufen.setOnClickListener(BuyShareActivity.this);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initSetting() {

	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

}
