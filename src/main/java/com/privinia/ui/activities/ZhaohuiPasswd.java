/*
 * A BaseActivity subclass that only inflates R.layout.activity_pay_chongzhi in onCreate. Every
 * init hook and both location-listener methods are empty overrides, so it binds no views, loads no
 * data and keeps no listeners.
 */
package com.privinia.ui.activities;

import android.os.Bundle;

import com.privinia.R;
import com.privinia.interfaces.ListenLocation;

public class ZhaohuiPasswd extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_pay_chongzhi);
	}
	
	@Override
	protected void initViews() {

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
