/*
 * Lets a signed-in user change their login password. onClick checks the network, validates the
 * old, new and repeated passwords with TextUtils.isPwd and requires the two new entries to match,
 * then myData hands the request to XiugaiPwdController along with mHandler. The reply comes back
 * to mHandler tagged XIUGAI_WHAT, which hides the progress circle and shows either a success
 * dialog that closes the screen or a toast about the old password. The forgotten-password link
 * opens a separate retrieval screen.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.controller.XiugaiPwdController;
import com.privinia.entities.Response;
import com.privinia.frame.fragment.AbAlertDialogFragment;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.Log;
import com.privinia.utils.TextUtils;

public class MyActivitySetPassWord extends TitleActivity implements
	View.OnClickListener {
    private EditText mEditYuanPwd, mEditOnePwd, mEditTwoPwd;
    private Button mButtonXiugai;
    private Intent intent;
    /**
     * Tag passed to the controller and matched in mHandler, so this request's reply is told apart
     * from other messages.
     */
    private static final int XIUGAI_WHAT = 13238306;
    private TextView wangjimima_login_TV;

    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.view_activity_set_password);
	setTitle(getString(R.string.setpassword));
	initViews();
	initListener();
    }

    protected void initViews() {
	wangjimima_login_TV = (TextView) this
		.findViewById(R.id.wangjimima_login_TV);
	mEditOnePwd = (EditText) this.findViewById(R.id.edit_setpwd_onepwd);
	mEditTwoPwd = (EditText) this.findViewById(R.id.edit_setpwd_twopwd);
	mEditYuanPwd = (EditText) this.findViewById(R.id.edit_setpwd_yuanpwd);
	mButtonXiugai = (Button) this.findViewById(R.id.btn_setpwd);
    }

    protected void initSetting() {

    }

    protected void initListener() {
	this.mButtonXiugai.setOnClickListener(this);
	wangjimima_login_TV.setOnClickListener(this);
    }

    protected void initData() {

    }

    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_setpwd: {
	    if (hasNetConnected()) {
		// Each field is trimmed before TextUtils.isPwd checks it, and failing any of the three
		// shows the same 6 to 16 character hint, so the match check below only runs on entries
		// that are each valid.
		if ((!TextUtils.isPwd(mEditYuanPwd.getText().toString()
			.trim()))
			|| (!TextUtils.isPwd(mEditOnePwd.getText().toString()
				.trim()))
			|| (!TextUtils.isPwd(mEditTwoPwd.getText().toString()
				.trim()))) {
		    showToast("密码有误,请输入6-16位密码");
		} else {
		    if (mEditOnePwd.getText().toString().trim()
			    .equals(mEditTwoPwd.getText().toString().trim())) {
			// The progress circle shown here is dismissed in mHandler once a Response tagged
			// XIUGAI_WHAT arrives.
			showProgressCircle();
			myData();
		    } else {
			showToast("密码有误,两次输入的密码不一致");
		    }
		}
	    } else {
		showToast(getString(R.string.code_failure_net_exception));
	    }
	    break;
	}
	case R.id.wangjimima_login_TV:
	    intent = new Intent();
	    intent.setClass(MyActivitySetPassWord.this,
		    com.privinia.app.user.activity.UserRetrievePassword.class);
	    startActivity(intent);
	    break;
	default:
	    break;
	}
    }

    /**
     * Runs on the main thread. Messages whose obj is not a Response are ignored, and a reply with
     * isSuccessful false only dismisses the progress circle.
     */
    Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    if (msg.obj instanceof Response) {
		Response res = (Response) msg.obj;
		switch (msg.what) {
		case XIUGAI_WHAT:
		    dismissProgressCircle();
		    if (res.isSuccessful) {
			// Only a result whose string form is exactly "100" counts as a changed password. Any
			// other value is reported as a wrong original password.
			if (res.obj.toString().equals("100")) {
			    AbDialogUtil.showAlertDialog(activity, "修改结果",
				    "修改密码成功!",
				    new AbAlertDialogFragment.AbDialogOnClickListener() {

					@Override
					public void onPositiveClick() {
					    Toast.makeText(
						    MyActivitySetPassWord.this,
						    "修改密码成功!",
						    Toast.LENGTH_SHORT).show();
					    finish();
					}

					@Override
					public void onNegativeClick() {
					    Toast.makeText(
						    MyActivitySetPassWord.this,
						    "修改密码成功!",
						    Toast.LENGTH_SHORT).show();
					    finish();
					}

				    });

			} else {
			    showToast("修改密码失败,原密码输入有误");
			}
		    }
		    break;
		}
	    }
	}
    };

    /**
     * Sends the user id, the original password and the new password, and the reply is posted to
     * mHandler with what set to XIUGAI_WHAT.
     */
    public void myData() {
	Log.e(TAG, "  ====================== 修改密码==========2=========");
	new XiugaiPwdController().xiugaiPwd(mHandler, XIUGAI_WHAT,
		Zubu.getSelf_UserId() + "".trim(), mEditYuanPwd.getText()
			.toString(), mEditOnePwd.getText().toString());
    }

    @Override
    public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener listener) {

    }

    @Override
    public void removeLocationChangedListener(
	    ListenLocation.OnLocationChangedmListener listener) {

    }

    /**
     * The activity registers with ZubuApp on every resume and unregisters on every stop, so the
     * two calls stay paired.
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
