/*
 * Exists only to show a non-cancelable dialog with a fixed message over an empty layout.
 * Confirming it logs out of the chat service, sends the user back through the app's login return,
 * clears shared preferences and sets the login state to 1. It then opens UserLogin and closes
 * itself.
 */
package com.privinia.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.Log;
import com.privinia.app.user.activity.UserLogin;

public class HX_alertDialog extends BaseActivity{
	/**
	 * Created lazily and cleared after OK, so a later call builds a fresh builder.
	 */
	private android.app.AlertDialog.Builder conflictBuilder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_alertdialog);
		showConflictDialog("\u4f60\u7684\u5e10\u53f7\u5728\u522b\u5904\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55");
	}
	
	private void showConflictDialog(String error) {
		String st = getResources().getString(
				R.string.Logoff_notification);
		// Skips showing the dialog once the activity is finishing.
		if (!HX_alertDialog.this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new android.app.AlertDialog.Builder(HX_alertDialog.this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(error);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The logout is asynchronous, so the steps below do not wait for
								// it.
								HX_logout();//登出环信
								ZubuApp.returnToLogin(HX_alertDialog.this,null,false,true);//登出
								conflictBuilder = null;
								// finish only schedules closing, so the later calls still run and
								// UserLogin is still started.
								HX_alertDialog.this.finish();
								AbSharedUtil.cleardata(HX_alertDialog.this);//清除SharedPreferences
								Constent.Login_State = 1;	//1、服务器未登录 
								// 跳转到登录界面
								Intent mIntentSetChanguser = new Intent(HX_alertDialog.this, UserLogin.class);
								startActivity(mIntentSetChanguser);
							}
						});
				// Back cannot dismiss the dialog; only OK closes it.
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
			} catch (Exception e) {	
				Log.e("", "---------color conflictBuilder error" + e.getMessage());
			}

		}

	}
	
	/**
	 * 环信 退出
	 */
	public void HX_logout() {
		Log.e("\u73af\u4fe1\u9000\u51fa\u65b9\u6cd5logout", "\u8fdb\u5165\u9000\u51fa\u65b9\u6cd5\u6210\u529f");
		// Only success is logged; errors and progress are ignored.
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.e("\u73af\u4fe1\u9000\u51fa", "\u73af\u4fe1\u9000\u51fa\u6210\u529f");
			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});

	}

	/**
	 * Required by the base class; none of these do anything here.
	 */
	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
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

}
