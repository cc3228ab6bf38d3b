/*
 * Begins a payment-password reset by checking the user's phone with a verification code. The code
 * button sends the phone number through AbHttpUtil. On a "100" reply the code returned by the
 * server is kept in msgCode and a 60-second countdown runs on the button. The submit button
 * compares the typed code with msgCode inside the app. On a match it opens MyActivitySetZpwdTwo
 * with the phone, the code and "zhifu" set to 2, then finishes.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;

import org.json.JSONObject;

/**
 * 重设支付密码界面
 */
public class MyActivityWangjiZhifuPwd extends TitleActivity implements
        View.OnClickListener {
    private CountDownTimer mDownTimer;
    private static final int SET_ZHIFU_PWD_YZM = 11150149;
    private static final int SET_ZHIFU_PWD = 12265080;
    private Button mBtnZhifuYzm;
    private EditText mEditZhifuPhone;
    private EditText mEditZhifuYzm;
    private Button mBtnZhituPwdUp;
    private Intent mIntent;
    /**
     * msgCode stays null until a code request succeeds. Until then no typed code can match,
     * because String.equals(null) is false.
     */
    String msgCode;
    String code;
    String msg;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_set_zhifu_pwd);
        setTitle("重设密码");
        initHttp();
        initViews();
        initListener();
        // The timer runs 60000 ms with 1000 ms ticks, so the label counts whole seconds left;
        // 30200 ms left shows "30  秒". At the end the label returns to the fetch text and the
        // button is enabled again.
        mDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnZhifuYzm.setText(millisUntilFinished / 1000
                        + "  秒");
                System.out.println(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                mBtnZhifuYzm.setText("获  取");
                mBtnZhifuYzm.setEnabled(true);
            }
        };
    }

    /**
     * This is declared after onCreate but set by initHttp, which onCreate runs before any click
     * can post.
     */
    private AbHttpUtil abHttpUtil = null;

    private void initHttp() {

        abHttpUtil = AbHttpUtil.getInstance(MyActivityWangjiZhifuPwd.this);
        abHttpUtil.setTimeout(10000);
    }

    @Override
    protected void initViews() {
        mBtnZhituPwdUp = (Button) this.findViewById(R.id.btn_set_zhifupwd);
        mEditZhifuPhone = (EditText) this
                .findViewById(R.id.edit_setzhifu_phone);
        mEditZhifuYzm = (EditText) this.findViewById(R.id.edit_setzhifupwd_YAM);
        mBtnZhifuYzm = (Button) this.findViewById(R.id.btn_setzhifu_yzmo);
    }

    @Override
    protected void initSetting() {
    }

    @Override
    protected void initListener() {
        mBtnZhituPwdUp.setOnClickListener(this);
        mBtnZhifuYzm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setzhifu_yzmo:
                if (hasNetConnected()) {

                    // The button is disabled before the length check so repeated taps cannot send
                    // overlapping requests. If the trimmed number is not 11 characters, it is
                    // re-enabled at once. With no network, this line is never reached and the
                    // button stays enabled.
                    mBtnZhifuYzm.setEnabled(false);
                    if (mEditZhifuPhone != null && mEditZhifuPhone.getText().toString().trim().length() == 11) {
                        getCompileZhiPwd();
                    }else{
                        mBtnZhifuYzm.setEnabled(true);
                        showToast("手机号输入有误");
                    }
                } else {
                    showToast(getString(R.string.code_failure_net_exception));
                }
                break;

            case R.id.btn_set_zhifupwd:
                if (mEditZhifuPhone != null && mEditZhifuPhone.getText().toString().trim().length() == 11) {
                    if (mEditZhifuYzm != null && mEditZhifuYzm.getText().toString().trim().length() != 0) {
                        // The check compares the trimmed input with the stored server code. A
                        // stored "4821" matches an input of " 4821 ".
                        if (mEditZhifuYzm.getText().toString().trim().equals(msgCode)) {
                            mIntent = new Intent(MyActivityWangjiZhifuPwd.this, MyActivitySetZpwdTwo.class);
                        } else {
                            showToast("验证码有误");
                            // Leaving the switch here skips the extras and the launch, so a wrong
                            // code keeps the user on this screen.
                            break;
                        }
                        mIntent.putExtra("phone", mEditZhifuPhone.getText().toString().trim());
                        mIntent.putExtra("code", mEditZhifuYzm.getText().toString().trim());
                        mIntent.putExtra("zhifu", 2);
                        startActivity(mIntent);
                        finish();
                    }else{
                        showToast("验证码不能为空");
                    }
                }else{
                    showToast("手机号输入有误");
                }
                break;
        }
    }

    /**
     * 获取 验证码的判断
     */
    public void getCompileZhiPwd() {

        // The phone text goes between quotes untrimmed, while the click handler only checked its
        // trimmed length. A number typed with a trailing space is therefore sent with that space.
        String canshustr = "{\"mobilePhone\":\""
                + mEditZhifuPhone.getText().toString() + "\"}";

        AbRequestParams params = new AbRequestParams();
        params.put("STYPE", "1003");
        params.put("DATA", canshustr);
        abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {

                        try {

                            JSONObject jo = new JSONObject(content);

                            code = jo.getString("code").toString();
                            // "100" stores msgCode and starts the countdown. Any other code
                            // cancels the timer, re-enables the button and shows a toast.
                            if (code.equals("100")) {
                                msgCode = jo.getString("msgCode").toString();
                                mDownTimer.start();
                                showToast("获取验证码成功");
                            } else {
                                mDownTimer.cancel();
                                mBtnZhifuYzm.setEnabled(true);
                                showToast("该手机号已经被注册了");
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                        // Whatever the result, onFinish removes any dialog AbDialogUtil holds for
                        // this activity.
                        AbDialogUtil
                                .removeDialog(MyActivityWangjiZhifuPwd.this);

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {

                        AbToastUtil.showToast(MyActivityWangjiZhifuPwd.this,
                                "网络请求失败！");
                        // Re-enabling after a failure lets the user request again, since the
                        // countdown was never started for this request.
                        mBtnZhifuYzm.setEnabled(true);
                    }

                });
    }


    @Override
    public void addLocationChangedListener(
            ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    public void removeLocationChangedListener(
            ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the pop in onStop, so the activity is registered only between resume and
        // stop.
        ZubuApp.getmInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZubuApp.getmInstance().popActivity(this);
    }

}
