/*
 * Lets the user submit written feedback. The submit button refuses text that is empty after
 * trimming; otherwise UpFankui shows a progress circle and hands the trimmed text to
 * FankuiController, which answers on mHandler. A successful reply whose body is "100" clears the
 * input and shows a dialog where either button closes the screen. Any other body, or a failed
 * request, shows a toast instead. The static helpers read this app's version name and code through
 * PackageManager.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.FankuiController;
import com.privinia.entities.Response;
import com.privinia.frame.fragment.AbAlertDialogFragment;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.interfaces.ListenLocation;

/**
 * 反馈意见
 */
public class MyActivityFankui extends TitleActivity {

	/**
	 * Message code sent with the submit request; the handler does not check msg.what.
	 */
	private static final int FANKUI_WHAT = 0xee2014 ; // 反馈
	private String phone;
	private Button mBtnUp;
	private EditText mTxtContent;

	Handler mHandler = new Handler() {	
		@Override
		public void handleMessage(Message msg) {
			// Here the progress circle is dismissed only when obj is a Response, so other messages
			// leave it showing.
			if (msg.obj instanceof Response) {
				dismissProgressCircle();
				Response res = (Response) msg.obj;
				if (res.isSuccessful) {
					// Compared as a string, so the reply object must print as exactly "100" to
					// count as accepted.
					if(res.obj.toString().equals("100")){
						mTxtContent.setText("");
						// Both dialog buttons finish the activity, so after a successful submit
						// the screen closes whichever is pressed.
						AbDialogUtil.showAlertDialog(MyActivityFankui.this.activity,
								"反馈成功", "我们会尽快处理！",
								new AbAlertDialogFragment.AbDialogOnClickListener() {

									@Override
									public void onPositiveClick() {
										MyActivityFankui.this.finish();
									}

									@Override
									public void onNegativeClick() {
										MyActivityFankui.this.finish();
									}
								});
					}else{
						showToast("提交失败");
					}
				}else{
					showToast("网络请求失败！");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_fankuiyijian);
		setTitle("反馈意见");
		initViews();
		mBtnUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Because of the trim, whitespace-only text counts as empty and is never sent.
				if(mTxtContent.getText().toString().trim().length() == 0){
					showToast("反馈内容不能为空");
				}else{
					UpFankui();
				}
			}
		});
	}

	@Override
	protected void initViews() {
		mTxtContent = (EditText) findViewById(R.id.txt_fanhuicontent);			// 反馈内容
		mBtnUp = (Button) findViewById(R.id.btn_fankui);
	}	


	public void UpFankui() {
		showProgressCircle();
		FankuiController mController = new FankuiController();
		mController.getFankui(mHandler, FANKUI_WHAT,mTxtContent.getText().toString().trim());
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

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}
	private static PackageInfo getPackageInfo(Context context) {
		// Returns null when the lookup throws; the exception is only logged.
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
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
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

}
