/*
 * Screen that extends plain Activity rather than BaseActivity and only inflates its layout. Its
 * buttons are handled by the public myViewClick(View), whose signature matches a layout
 * android:onClick binding; nothing here registers it in code. onClick has only a default branch
 * and does nothing.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.utils.ShowToast;

public class PublishedTaskWithMeActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_with_me);
	}
	

	/**
	 * The back button toasts, sets the custom animations and closes the screen; the confirm button
	 * only shows a toast.
	 */
	public void myViewClick(View view) {
		switch (view.getId()) {
		case R.id.sys_btn_cjw_back:
			ShowToast.showShort(this, "[关闭抢单人页面]");
			overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
			finish();
			break;
		case R.id.sys_btn_cjw_ok:
			ShowToast.showShort(this, "[确认选择]");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Registers with the app instance on resume, and onStop removes it again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}
	
}
