/*
 * Receives WeChat's payment callback. onCreate and onNewIntent pass the delivered intent to the
 * IWXAPI, which calls back onResp. For a response of type 5, code 0 shows a success toast, opens
 * ZubuActivity and closes this screen. Code -1 writes the error into the text view and keeps the
 * screen open. Code -2 shows a cancel message and closes; any other code is ignored.
 */
package com.privinia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.privinia.R;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.app.home.ZubuActivity;
import com.privinia.utils.MyActivityManager;

/**
 * 功能描述：支付结果回发界面(此activity path应该是 包名 + .wxapi.WXPayEntryActivity)
 * 微信会回发至此activity
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private Intent intent;

    private TextView WXPayEntry_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager mm = MyActivityManager.getInstance();
        // Registers this screen with the shared activity manager before any layout work.
        mm.pushOneActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weixin_pay_result);
        WXPayEntry_tv = (TextView) findViewById(R.id.ac_WXPayEntry_tv);
        // The API must exist before handleIntent below, and onNewIntent relies on it too.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this newest callback,
        // not the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged; nothing else happens here.
        Log.e(TAG, "");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "[微信支付结果], errCode = " + resp.errCode + "" + "   resp :"
                + resp);
        if (resp.getType() == 5) { // 对应的是支付结果
            if (resp.errCode == 0) { // 支付成功
                AbToastUtil.showToast(this, "支付成功");
                intent = new Intent(this, ZubuActivity.class);
                startActivity(intent);
                finish();
            } else if (resp.errCode == -1) { // 支付发生错误
                WXPayEntry_tv.setText("支付发生错误 resp.errCode:" + resp.errCode);
                AbToastUtil.showToast(this, "支付发生错误，可能相关参数出现错误");
            } else if (resp.errCode == -2) { // 用户在微信客户端取消支付
                WXPayEntry_tv.setText("用户取消 resp.errCode:" + resp.errCode);
                AbToastUtil.showToast(this, "用户取消");
                finish();
            }
        }
    }
}
