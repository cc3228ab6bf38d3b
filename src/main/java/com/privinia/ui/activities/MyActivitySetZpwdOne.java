/*
 * First step of changing the payment password. It reads the stored payPassword value, and when it
 * is negative it asks whether to set a payment password now, which either opens
 * CopyOfSetZhifupwdActivity or closes this screen. Otherwise initViews binds the six-digit entry,
 * the Next button and the forgotten-password link to onClick. Next forwards the entered current
 * password as "oldpwd", with "zhifu" set to 1, to MyActivitySetZpwdTwo.
 */
package com.privinia.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.SecurityPasswordEditText;

/**
 * 支付密码设置 输入第一次支付密码
 */
public class MyActivitySetZpwdOne extends TitleActivity implements
	View.OnClickListener {

    private SecurityPasswordEditText mSecSetZpwd;
    private Button mBtnSetZpwdNext;
    private TextView mTxtSetZpwdWangji;

    @Override
    protected void onCreate(Bundle savedInstance) {
	super.onCreate(savedInstance);
	setContentView(R.layout.activity_set_zhif_pwd);

	/** 未设置支付密码时提示先去设置 */
	int payPassword = AbSharedUtil.getInt(activity, "payPassword");
	// Views and listeners are bound only in the else branch, so while the setup prompt is showing,
	// the layout's button and link do not respond to clicks.
	if (payPassword < 0) {
	    // 提示设置支付密码
	    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
	    builder.setMessage("支付密码未设置,是否现在去设置?");

	    builder.setPositiveButton("确定",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    // 设置支付密码 首次设置
			    startZhifupwd();
			}
		    });

	    builder.setNegativeButton("取消",
		    new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    finish();
			}
		    });
	    builder.show();
	} else {
	    initViews();
	}
    }

    @Override
    protected void initViews() {
	mSecSetZpwd = (SecurityPasswordEditText) this
		.findViewById(R.id.sec_set_zpwd_onePwd);
	mBtnSetZpwdNext = (Button) this.findViewById(R.id.btn_set_zpwd_oneNext);
	mTxtSetZpwdWangji = (TextView) this
		.findViewById(R.id.txt_set_zpwd_wangji);

	mBtnSetZpwdNext.setOnClickListener(this);
	mTxtSetZpwdWangji.setOnClickListener(this);

    }
    
    //设置支付密码
    public void startZhifupwd(){
	// This screen finishes before the setup screen starts, so going back from setup does not
	// return here.
	finish();
	Intent mIntent = new Intent(MyActivitySetZpwdOne.this, CopyOfSetZhifupwdActivity.class);
	startActivity(mIntent);
    }
    
    //跳转到手机号设置界面
    public void starSetPhone(){
	// Closes this screen and opens the phone-number screen in its place.
	finish();
	Intent mIntent = new Intent(MyActivitySetZpwdOne.this, CopyOfMyActivityThreeLoginPhone_yes.class);
	startActivity(mIntent);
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
	switch (v.getId()) {
	   // 支付密码设置界面 点击忘记支付密码
	case R.id.txt_set_zpwd_wangji:
	    Intent mIntent2 = new Intent(this, MyActivityWangjiZhifuPwd.class);
	    startActivity(mIntent2);
	    break;
	    
	// 点击下一步
	case R.id.btn_set_zpwd_oneNext:
	    // A null entry and any trimmed length other than 6 are rejected. For example, a 5-digit
	    // entry shows the 6-digit hint and nothing is forwarded.
	    if (mSecSetZpwd.getInputnumber() == null) {
		showToast("密码不能为空");
	    } else if (mSecSetZpwd.getInputnumber().toString().trim().length() != 6) {
		showToast("请输入6位支付密码");
	    } else {
		// 带着原支付密码跳转到输入新支付密码界面
		Intent mIntent = new Intent(this, MyActivitySetZpwdTwo.class);
		mIntent.putExtra("oldpwd", mSecSetZpwd.getInputnumber()
			.toString().trim());
		// A zhifu value of 1 selects the change-with-old-password path, and MyActivitySetZpwdTwo
		// and MyActivitySetZpwdThree both branch on this value.
		mIntent.putExtra("zhifu", 1);
		startActivity(mIntent);
	    }
	    break;

	default:
	    break;
	}
    }

    @Override
    public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener listener) {

    }

    @Override
    public void removeLocationChangedListener(
	    ListenLocation.OnLocationChangedmListener listener) {

    }

    protected void onResume() {
	super.onResume();
	ZubuApp.getmInstance().pushActivity(this);
    }

    protected void onStop() {
	super.onStop();
	ZubuApp.getmInstance().popActivity(this);
    }
}
