/*
 * Final step of the payment-password flow: the user re-enters the new six-digit password, and the
 * request is sent only if it equals the "newpwd" extra. The "zhifu" extra chooses the request. A
 * value of 1 sends the old and new passwords through CompileZhifuPwdController, and 2 sends the
 * user id and new password through LoginZhifuPwdController. Both controllers reply to mHandler,
 * which tells them apart by COMPILE_PWD_WHAT and SET_ZHIFU_PWD_WHAT, shows a result toast or
 * dialog, and can go on to ZubuActivity. back() returns result code 3333, which the previous
 * screen uses to close itself.
 */
package com.privinia.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.controller.CompileZhifuPwdController;
import com.privinia.controller.LoginZhifuPwdController;
import com.privinia.entities.Response;
import com.privinia.interfaces.ListenLocation;
import com.privinia.app.home.ZubuActivity;
import com.privinia.ui.customviews.SecurityPasswordEditText;

public class MyActivitySetZpwdThree extends TitleActivity {
    /** 修改支付密码 */
    private static final int COMPILE_PWD_WHAT = 15607696;
    /** 设置支付密码 */
    private static final int SET_ZHIFU_PWD_WHAT = 12263576;

    private SecurityPasswordEditText mSecSetZpwd;
    private Button mBtnSetZpwdNext;

    private String oldpwd;
    private String newpwd;
    private int zhifu;
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstance) {
	super.onCreate(savedInstance);
	setContentView(R.layout.activity_set_zhif_pwd_three);
	setTitle("重置密码");
	Intent mIntent = getIntent();
	// -1 is the default when the extra is absent. Any value other than 1 takes the else branch,
	// which reads newpwd, phone and code.
	zhifu = mIntent.getIntExtra("zhifu", -1);

	if (zhifu == 1) {
	    oldpwd = mIntent.getStringExtra("oldpwd");
	    newpwd = mIntent.getStringExtra("newpwd");
	} else {
	    newpwd = mIntent.getStringExtra("newpwd");
	    phone = mIntent.getStringExtra("phone");
	    code = mIntent.getStringExtra("code");
	}
	initViews();
	mBtnSetZpwdNext.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// 点击下一步
		if (mSecSetZpwd.getInputnumber() == null) {
		    showToast("密码不能为空");
		} else if ((mSecSetZpwd.getInputnumber().toString().trim()
			.length() != 6)) {
		    showToast("请输入6位支付密码");
		} else if (!newpwd.equals(mSecSetZpwd.getInputnumber().toString()
			.trim())) {
		    showToast("两次输入的新密码不匹配");
		} else {
		    // The progress circle stays up until mHandler receives a Response for either request
		    // tag.
		    showProgressCircle();
		    if (zhifu == 1) {
			getCompileZhifuPwd();
		    } else if (zhifu == 2) {
			getWangjiMima();
		    }
		}
	    }
	});
    }

    /**
     * 修改支付密码
     */
    public void getCompileZhifuPwd() {
	new CompileZhifuPwdController().getCompileZhifuPwd(mHandler,
		COMPILE_PWD_WHAT, oldpwd, newpwd);
    }

    public void back() {
	Intent mIntent = new Intent();
	// MyActivitySetZpwdTwo.onActivityResult checks for result code 3333 on request 2222 and then
	// finishes, so both screens close together.
	setResult(3333, mIntent);
	finish();
    }

    /**
     * Closes this screen and opens ZubuActivity. It is called from the positive button of either
     * success dialog.
     */
    public void startMain(){
	finish();
	Intent mIntent = new Intent(MyActivitySetZpwdThree.this, ZubuActivity.class);
	startActivity(mIntent);
	finish();
    }
    
    // 处理修改密码和忘记密码请求的结果
    Handler mHandler = new Handler() {
	public void handleMessage(Message msg) {
	    // Non-Response messages are ignored. For a Response, the progress circle is dismissed
	    // first whatever the outcome, and an unsuccessful request shows a network-failure toast.
	    if (msg.obj instanceof Response) {
		dismissProgressCircle();
		Response res = (Response) msg.obj;
		if (res.isSuccessful) {
		    switch (msg.what) {
		    case SET_ZHIFU_PWD_WHAT:
			// A result whose string form is "100" counts as success. The dialog's Cancel only
			// closes the dialog and leaves this screen open.
			if (res.obj.toString().equals("100")) {
			    showToast("修改成功！");
			    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				    MyActivitySetZpwdThree.this);
			    builder.setMessage("支付密码修改成功,是否跳转到主页？");
			    builder.setPositiveButton("确定",
				    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
						int which) {
					    dialog.dismiss();
					    startMain();
					}
				    });

			    builder.setNegativeButton("取消",
				    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
						int which) {
					    dialog.dismiss();

					}
				    });
			    builder.show();
			} else {
			    showToast("修改失败！");
			}
			break;

		    case COMPILE_PWD_WHAT:
			if (res.obj.toString().equals("100")) {
			    // On a successful change, the entry box is emptied before the dialog asks whether
			    // to go to the home screen.
			    mSecSetZpwd.setInputnumber("");
			    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				    MyActivitySetZpwdThree.this);
			    builder.setMessage("支付密码修改成功,是否跳转到主页？");
			    builder.setPositiveButton("确定",
				    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
						int which) {
					    dialog.dismiss();
					    startMain();
					}
				    });

			    builder.setNegativeButton("取消",
				    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
						int which) {
					    dialog.dismiss();

					}
				    });
			    builder.show();
			    
			} else {
			    showToast("修改失败");
			}
			break;

		    }
		} else {
		    showToast("网络请求失败！");
		}

	    }
	};
    };

    @Override
    protected void initViews() {
	mSecSetZpwd = (SecurityPasswordEditText) this
		.findViewById(R.id.sec_set_zpwd_threePwd);
	mBtnSetZpwdNext = (Button) this
		.findViewById(R.id.btn_set_zpwd_threeNext);
    }

    /** 忘记密码，重新设置支付密码请求 */
    private void getWangjiMima() {
	// Sends the current user id and the new password, and the reply arrives in mHandler tagged
	// SET_ZHIFU_PWD_WHAT.
	new LoginZhifuPwdController()
		.getLoginZhifu(mHandler, SET_ZHIFU_PWD_WHAT,
			Zubu.getSelf_UserId() + "".trim(), newpwd);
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
    public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener listener) {

    }

    @Override
    public void removeLocationChangedListener(
	    ListenLocation.OnLocationChangedmListener listener) {

    }
    /**
     * Registers with ZubuApp on each resume and unregisters on each stop, keeping the calls
     * paired.
     */
    protected void onResume() {
	super.onResume();
	ZubuApp.getmInstance().pushActivity(this);
    }

    protected void onStop() {
	super.onStop();
	ZubuApp.getmInstance().popActivity(this);
    }
}
