/*
 * Lets the user ask to withdraw balance to an Alipay account. The amount comes in the "number"
 * intent extra and is shown at once. Tapping OK checks the network and a six-character payment
 * password, then sends the amount in cents, the account, the name and an MD5 of the password
 * through AlipayController. The handler reads the result code from the returned Response and
 * either goes back to ZubuActivity or shows a toast.
 */
package com.privinia.ui.activities;

import android.content.Intent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.AlipayController;
import com.privinia.entities.Response;
import com.privinia.ui.customviews.SecurityPasswordEditText;
import com.privinia.utils.Md5Utils;
import com.privinia.app.home.ZubuActivity;

/**
 * 余额申请支付宝提现
 */
public class MyActivityBalanceProposedAlipay extends TitleActivity implements View.OnClickListener {

    /**
     * Passed to the controller with the handler, but handleMessage never checks msg.what, so any
     * Response message is treated as the withdrawal reply.
     */
    private static final int TIXIAN_WHAT = 15598722;

    private TextView mTxtMoney;
    private Button mBtnOk;
    private EditText input_account;
    private EditText input_name;
    private SecurityPasswordEditText mSeaZpwd;
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_menu_balance_proposed_alipay);
        setTitle(getString(R.string.balance_proposed));
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        mTxtMoney = (TextView) findViewById(R.id.txt_alipay_money);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        input_account = (EditText) findViewById(R.id.input_account);
        input_name = (EditText) findViewById(R.id.input_name);
        // The extra is shown as is and later parsed by BigDecimal in getTixianMoney, so it must be
        // a plain decimal string in yuan.
        number = getIntent().getStringExtra("number");
        mSeaZpwd = (SecurityPasswordEditText) findViewById(R.id.password_withdraw_zhifu);
        mTxtMoney.setText(number + "元");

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

    /**
     * Always dismisses the progress circle first. An unsuccessful response, a non-Response object
     * or an unlisted code ends with no message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressCircle();
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                if (res.isSuccessful) {
                    if (res.obj.toString().equals("10000")) {
                        showToast("申请提现成功");
                        // On code "10000" this screen is finished and ZubuActivity is started with
                        // flags that ask to clear the stack and reuse an existing instance.
                        finish();
                        Intent mIntent = new Intent(MyActivityBalanceProposedAlipay.this, ZubuActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(mIntent);
                    } else if (res.obj.toString().equals("10001")) {
                        showToast("申请提现失败");
                    } else if (res.obj.toString().equals("10002")) {
                        showToast("支付提现金额超出余额");
                    } else if (res.obj.toString().equals("10003")) {
                        showToast("该用户还未设置平台支付密码");
                    } else if (res.obj.toString().equals("10004")) {
                        showToast("输入的支付密码不正确");
                    } else if (res.obj.toString().equals("10005")) {
                        showToast("一天之内已经输错三次了，不能再输入");
                    }
                }
            }
        }

        ;
    };

    public void getTixianMoney() {
        showProgressCircle();
        int usreid = ZubuApp.getUser_2().getUserId();
        // Turns yuan into whole cents, rounding half up. For example, "12.345" becomes 1234.5,
        // rounds to 1235 and becomes the double 1235.0, so the string sent below is "1235.0".
        double money = new BigDecimal(number.trim()).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).doubleValue();
        // The password is trimmed and MD5-hashed before sending. Name and account are sent as
        // typed, untrimmed.
        new AlipayController().getAlipay(handler, TIXIAN_WHAT, usreid + "", money + "", null, "",
                input_name.getText().toString(), null, input_account.getText().toString(), "2", Md5Utils.getMD5Str(mSeaZpwd.getInputnumber().toString().trim()),
                Constent.Urls.PAYSUCCESSACTION_WITHDRAW
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (!hasNetConnected()) {
                    showToast(getString(R.string.code_failure_net_exception));
                } else {
                    // Requires exactly six characters after trimming, so a shorter, longer or null
                    // input never reaches the request.
                    if (mSeaZpwd.getInputnumber() == null || !(mSeaZpwd.getInputnumber().toString().trim().length() == 6)) {
                        showToast("支付密码输入有误");
                    } else {
                        getTixianMoney();
                    }

                }
                break;
        }
    }
}
