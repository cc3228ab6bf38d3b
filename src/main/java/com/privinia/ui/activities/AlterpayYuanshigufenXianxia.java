/*
 * Confirmation screen shown after an offline partner application succeeds. It inflates its dialog
 * layout, takes no extras, sends no requests, and only reacts to its confirm button, which closes
 * it. AlterpayYuanshigufen finishes itself after starting this screen, so closing here returns to
 * the screen beneath it, such as the application form.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privinia.R;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.MyActivityManager;

/* 
 * 功  能：购买股份，在合伙人增队的时候，填写了信息之后，点击立即申请，调用的接口是线下推广接口
 */
public class AlterpayYuanshigufenXianxia extends BaseActivity implements
		View.OnClickListener {

	private Button buttn_sure_gufen;
	Intent i;

	MyActivityManager mam = MyActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with the shared activity manager before super.onCreate, in the same way as the
		// other screens.
		mam.pushOneActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengougufen_dialog);

		initViews();
		initSetting();
	}

	@Override
	protected void initViews() {
		
		buttn_sure_gufen = (Button) findViewById(R.id.buttn_sure_gufen);
		buttn_sure_gufen.setOnClickListener(AlterpayYuanshigufenXianxia.this);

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
	public void onClick(View v) {
		switch (v.getId()) {

		
		case R.id.buttn_sure_gufen:
			
			// Closing is the only action; nothing is sent or stored.
			finish();
			break;
		default:
			break;
		}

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
