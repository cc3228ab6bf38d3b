/*
 * Disclaimer screen that only sets its layout. myViewClick closes it for both the back and ok ids,
 * with the default_anim_out and default_anim_in transition. onClick reads the view id and does
 * nothing with it.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.privinia.R;
import com.privinia.interfaces.ListenLocation;

/*
 * 声明，免责条款
 */
public class DisclaimerActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_disclaimer);
		initViews();

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void myViewClick(View view) {
		switch (view.getId()) {
		// Both ids take the same path: set the transition, then finish. Any other id does nothing.
		case R.id.sys_btn_cjw_back:
			overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
			finish();
			break;
		case R.id.sys_btn_cjw_ok:
			overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Both location callbacks are empty here.
	 */
	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

}
