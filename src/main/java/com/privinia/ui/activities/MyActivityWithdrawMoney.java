/*
 * Second step of a withdrawal: the user types an amount, a password panel opens once the amount
 * parses as a positive number, and a six-character password sends the request. On create it takes
 * tomorrow's date from the device calendar, rolling over month and year, and shows it with 23:59
 * as the expected arrival time. The submit path scales the amount, passes the password through
 * Md5Utils.getMD5Str and hands both to TixianMoneyController along with the handler field. That
 * handler's handleMessage turns the returned status code into a toast and, on success, closes this
 * screen and starts ZubuActivity.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.controller.TixianMoneyController;
import com.privinia.entities.Response;
import com.privinia.ui.customviews.SecurityPasswordEditText;
import com.privinia.utils.Md5Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import com.privinia.app.home.ZubuActivity;

/** * 提现第二步 */
public class MyActivityWithdrawMoney extends TitleActivity implements View.OnClickListener {
    
    /**
     * Amount field; its text is parsed twice, once as a double for validation in onClick and again
     * as a BigDecimal in getTixianMoney.
     */
    private EditText mEditMoney;
    /**
     * Panel holding the password entry; the withdraw button shows it, and its back button, the
     * back key or a successful response hide it.
     */
    private ScrollView mLinZpwdView;
    private Button mPwdNO;
    private Button mPwdOK;
    private SecurityPasswordEditText mSeaZpwd;
    private Button mBtnTixian;
    private TextView mTxtTixianMoney;
    /** 提现 */
    private static final int TIXIAN_WHAT = 15598722;
    /**
     * Date parts filled by myNowDate and normalised in initViews; mNowDay holds tomorrow's day
     * number, which can exceed maxDay until initViews rolls it over.
     */
    private int mNowYear;
    private int mNowMonth;
    private int mNowDay;
    private int maxDay;
    private String month;
    private String day;
    
    /**
     * Created with no Looper argument while the activity is built, so it binds to the main thread
     * and results posted to it run on the UI thread. It ignores msg.what and acts only on
     * successful Response objects whose obj string is one of six status codes; failed responses or
     * other codes only close the progress circle.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            dismissProgressCircle();
            if (msg.obj instanceof Response) {
                Response res = (Response)msg.obj;
                if (res.isSuccessful) {
                    // Code 10000 means the withdrawal was accepted: a success toast, this screen
                    // finishes, and ZubuActivity is started with the clear-task, clear-top and
                    // single-top flags.
                    if (res.obj.toString().equals("10000")) {
                        showToast("申请提现成功");
                        MyActivityWithdrawMoney.this.finish();
                        mLinZpwdView.setVisibility(View.GONE);
                        Intent mIntent = new Intent(MyActivityWithdrawMoney.this, ZubuActivity.class);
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
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setContentView(R.layout.activity_withdraw_next);
        this.setTitle("提现");
        // Must run before initViews, which reads these date fields and rolls them into a
        // displayable date.
        myNowDate();
        initViews();
        initListener();
    }
    
    /**
     * Reads today's date and stores the length of the current month in maxDay, so initViews can
     * tell when tomorrow falls into the next month.
     */
    private void myNowDate() {
        Calendar c = Calendar.getInstance();
        mNowYear = c.get(Calendar.YEAR);// 获取当前年份
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        mNowMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        // One is added to get tomorrow; on the last day of a month this gives maxDay + 1, which
        // initViews corrects.
        mNowDay = c.get(Calendar.DAY_OF_MONTH) + 1;// 获取日
        // 判断每个月的最大天数
        switch (mNowMonth) {
            //如果是1,3,5,7,8，10，12月的话，最大天数=31
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDay = 31;
                break;
                //2月比较特殊，看是平年还是闰年，闰年最大天数=29，平年是28天
            case 2:
                if ((mNowYear % 4 == 0 && mNowYear % 100 != 0) || mNowYear % 400 == 0) {
                    maxDay = 29;
                } else {
                    maxDay = 28;
                }
                break;
                //剩下的就是4，6，9，11月，这四个月的天数为30天
            case 4:
            case 6:
            case 9:
            case 11:
                maxDay = 30;
                break;
        }
    }
    
    @Override
    protected void initViews() {
        mEditMoney = (EditText)findViewById(R.id.edit_withdraw_moneyOK);
        mLinZpwdView = (ScrollView)findViewById(R.id.lin_withdraw_pwd);
        mPwdNO = (Button)findViewById(R.id.btn_withdraw_pwdback);// 失败返回
        mPwdOK = (Button)findViewById(R.id.btn_withdraw_zhifu);// 确认支付
        mSeaZpwd = (SecurityPasswordEditText)findViewById(R.id.password_withdraw_zhifu);
        mBtnTixian = (Button)findViewById(R.id.btn_withdraw_ok);
        mTxtTixianMoney = (TextView)findViewById(R.id.txt_tixian_date);
        
        // Rolls tomorrow into the next month: on the 31st of a 31-day month mNowDay is 32, becomes
        // 1, and the month advances; month 13 wraps to 1 and the year goes up. Because mNowDay is
        // at most maxDay + 1, one subtraction is enough.
        if (mNowDay > maxDay) {
            mNowDay = mNowDay - maxDay;
            mNowMonth = mNowMonth + 1;
            if (mNowMonth > 12) {
                mNowMonth = 1;
                mNowYear = mNowYear + 1;
            }
        }
        // Zero-pads month and day to two digits so the label reads year-MM-dd, e.g. month 3
        // becomes 03.
        if (mNowMonth < 10) {
            month = "0" + mNowMonth;
        } else {
            month = mNowMonth + "".trim();
        }
        if (mNowDay < 10) {
            day = "0" + mNowDay;
        } else {
            day = mNowDay + "".trim();
        }
        mTxtTixianMoney.setText("预计到账时间：" + mNowYear + "-" + month + "-" +
            day + " " + "23:59");
    }
    
    @Override
    protected void initSetting() {
        
    }
    
    @Override
    protected void initListener() {
        mPwdNO.setOnClickListener(this);
        mPwdOK.setOnClickListener(this);
        mBtnTixian.setOnClickListener(this);
    }
    
    @Override
    protected void initData() {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw_ok:
                // The password panel opens only when the trimmed amount is non-empty and parses to
                // a double above zero; unparsable text gets the same prompt as empty text.
                if (TextUtils.isEmpty(mEditMoney.getText().toString().trim())) {
                    showToast("请输入提现金额");
                } else {
                    try {
                        if (Double.parseDouble(mEditMoney.getText().toString().trim()) <= 0) {
                            showToast("提现金额不能小于或等于0");
                        } else {
                            mLinZpwdView.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        showToast("请输入提现金额");
                    }
                }
                break;
            case R.id.btn_withdraw_pwdback:// 失败返回
                mLinZpwdView.setVisibility(View.GONE);
                break;
            case R.id.btn_withdraw_zhifu:
                // The network check comes first; the request is sent only when the entered
                // password is exactly six characters after trimming.
                if (!hasNetConnected())
                {
                    showToast(getString(R.string.code_failure_net_exception));
                } else {
                    if (mSeaZpwd.getInputnumber() != null && mSeaZpwd.getInputnumber().toString().trim().length() == 6) {
                        getTixianMoney();
                    } else {
                        showToast("支付密码输入有误");
                    }
                }
                break;
        }
    }
    
    /** * 用户提现 */
    public void getTixianMoney() {
        // The progress circle started here is closed by the handler once the controller posts its
        // response.
        showProgressCircle();
        double monney = 0.0;
        // Shifts the amount two decimal places right and rounds half-up to a whole number, e.g.
        // 12.345 becomes 1234.5 and then 1235; a double is concatenated, so the string sent is
        // 1235.0.
        monney = new BigDecimal(mEditMoney.getText().toString().trim()).movePointRight(2)
            .setScale(0, RoundingMode.HALF_UP).doubleValue();
        new TixianMoneyController().getTixianMoney(handler, TIXIAN_WHAT, monney + "".trim(),
            Md5Utils.getMD5Str(mSeaZpwd.getInputnumber().toString().trim()),
            Constent.Urls.TIXIAN_MONRY_URL);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open password panel and consumes the key; otherwise it
                // falls through to default and the normal back handling.
                if (mLinZpwdView.getVisibility() == View.VISIBLE) {
                    mLinZpwdView.setVisibility(View.GONE);
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
