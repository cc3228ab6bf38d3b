/*
 * Recharge screen: it inflates its layout and sends clicks from both the back area and the
 * recharge button to one onClick. Only the back area has a branch there, and it finishes the
 * activity. The recharge button id falls to the default branch, so it does nothing in this class.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.interfaces.ListenLocation;

/**
 * 充值界面
 * 
 */
public class Pay_ChongzhiActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout pay_chongzhi_back;
	private Button buttn_chongzhi;
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Must come before initViews, because the findViewById calls there search this layout.
		setContentView(R.layout.activity_pay_chongzhi);
		// Listeners are set inside initViews, so the empty initListener and initData hooks are not
		// called here.
		initViews();
	}

	@Override
	protected void initViews() {
		pay_chongzhi_back = (RelativeLayout) findViewById(R.id.pay_chongzhi_back);
		pay_chongzhi_back.setOnClickListener(this);
		buttn_chongzhi = (Button) findViewById(R.id.buttn_chongzhi);
		buttn_chongzhi.setOnClickListener(this);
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
	//点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back area: finish() closes the screen, and onStop then removes it from the app instance.
		case R.id.pay_chongzhi_back:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with popActivity in onStop.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}
	

}
