/*
 * Middle step of the payment-password flow. It keeps what the previous screen passed ("oldpwd"
 * when "zhifu" is 1, "phone" and "code" when it is 2) and takes a new six-digit password. It then
 * forwards all of it, plus "newpwd", to MyActivitySetZpwdThree for confirmation. That screen is
 * started for result with request code 2222, and a result code of 3333 makes this screen finish as
 * well.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.socialize.utils.Log;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.SecurityPasswordEditText;

public class MyActivitySetZpwdTwo extends TitleActivity {
    private SecurityPasswordEditText mSecSetZpwd; 
    private Button mBtnSetZpwdNext;

    private String oldpwd;
    private int zhifu;
    private String phone;
    private String code;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_set_zhif_pwd_two);

        setTitle("重置支付密码");

        Intent mIntent = getIntent();
        // With the default of -1, neither branch below reads extras, and the Next handler then
        // starts the confirmation screen with no extras.
        zhifu = mIntent.getIntExtra("zhifu", -1);
        
        if (zhifu == 1) {
            oldpwd = mIntent.getStringExtra("oldpwd");
            Log.e(TAG, "老支付密码0   ");
        } else if(zhifu == 2){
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
                } else if ((mSecSetZpwd.getInputnumber().toString().trim().length() != 6)) {
                    showToast("请输入6位支付密码");
                } else {
                    Intent mIntent = new Intent(MyActivitySetZpwdTwo.this,
                            MyActivitySetZpwdThree.class);
                    if (zhifu == 1) {
                        mIntent.putExtra("oldpwd", oldpwd);
                        mIntent.putExtra("newpwd", mSecSetZpwd.getInputnumber()
                                .toString().trim());
                        mIntent.putExtra("zhifu", zhifu);
                    } else if(zhifu == 2){ 
                        mIntent.putExtra("phone", phone);
                        mIntent.putExtra("code", code);
                        mIntent.putExtra("newpwd", mSecSetZpwd.getInputnumber()
                                .toString().trim());
                        mIntent.putExtra("zhifu", zhifu);
                    }
                    Log.e(TAG, "老支付密码1   ");
                    // Started for result so that MyActivitySetZpwdThree's back() can close this
                    // screen too.
                    startActivityForResult(mIntent, 2222);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 2222/3333 pair closes this screen. A plain back press from the confirmation
        // screen returns here, so the user can type a different password.
        if (requestCode == 2222) {
            if(resultCode == 3333){
                finish();
            }
        }
    }

    @Override
    protected void initViews() {
        mSecSetZpwd = (SecurityPasswordEditText) this
                .findViewById(R.id.sec_set_zpwd_two);
        mBtnSetZpwdNext = (Button) this
                .findViewById(R.id.btn_set_zpwd_twoNext);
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
     * Registers with ZubuApp on each resume and unregisters on each stop.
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
