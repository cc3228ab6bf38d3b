/*
 * Shows the signed-in user's account totals: balance, income, spending and withdrawals. initData
 * posts a query for the current user id through AbHttpUtil. On result code "100" it fills the four
 * text views and also stores the balance in Constent.Account and through UserData. initData runs
 * in onCreate and again in every onResume, so the figures are fetched again each time the screen
 * comes to the front. onClick sends each tile or button to its detail, top-up or withdrawal
 * screen, or closes this one.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;

import org.json.JSONObject;

/**
 * 我的账户详情界面
 */
public class MyActivityUserAccountXiangqing extends BaseActivity implements
        View.OnClickListener {

    // 返回
    private RelativeLayout rel_my_account_back;
    // 账户余额
    private TextView zhanghuyue_TV;
    // 累计收入金额
    private TextView leijishouru_jine_TV;
    // 全部消费金额
    private TextView quanbuxiaofei_jine_TV;
    // 现金提现
    private TextView xianjitixian_TV;
    // 充值
    private Button buttn_chongzhi;
    // 累计收入
    private LinearLayout Leijishouru_LinearLayout;
    // 全部消费
    private LinearLayout quanbuxiaofei_LinearLayout;
    // 现金提现Lin
    private LinearLayout Lin_xianjintixian;
    /**
     * initHttp sets this with a 10-second timeout. onCreate calls initHttp before initData because
     * initData posts through this field and would fail on null.
     */
    private AbHttpUtil mAbHttpUtil = null;

    // 提现
    private Button buttn_tixian;
    /**
     * This field is shared by the click branches, and each branch assigns a fresh Intent before
     * using it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstance) {
        noTitleBar();
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_useraccount);
        initHttp();
        initViews();
        // onResume also calls initData, so a fresh launch sends the query twice: once here and
        // once in the first onResume.
        initData();
    }

    private void initHttp() {
        mAbHttpUtil = AbHttpUtil.getInstance(MyActivityUserAccountXiangqing.this);
        mAbHttpUtil.setTimeout(10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZubuApp.getmInstance().pushActivity(this);
        initData();
    }

    @Override
    protected void initViews() {

        zhanghuyue_TV = (TextView) this.findViewById(R.id.zhanghuyue_TV);
        leijishouru_jine_TV = (TextView) this
                .findViewById(R.id.leijishouru_jine_TV);
        quanbuxiaofei_jine_TV = (TextView) this
                .findViewById(R.id.quanbuxiaofei_jine_TV);
        xianjitixian_TV = (TextView) this.findViewById(R.id.xianjitixian_TV);
        rel_my_account_back = (RelativeLayout) this
                .findViewById(R.id.rel_my_account_back);
        rel_my_account_back.setOnClickListener(this);

        buttn_chongzhi = (Button) this.findViewById(R.id.buttn_chongzhi);
        buttn_chongzhi.setOnClickListener(this);

        buttn_tixian = (Button) this.findViewById(R.id.buttn_tixian);
        buttn_tixian.setOnClickListener(this);

        Leijishouru_LinearLayout = (LinearLayout) this
                .findViewById(R.id.Leijishouru_LinearLayout);
        Leijishouru_LinearLayout.setOnClickListener(this);

        quanbuxiaofei_LinearLayout = (LinearLayout) this
                .findViewById(R.id.quanbuxiaofei_LinearLayout);
        quanbuxiaofei_LinearLayout.setOnClickListener(this);

        Lin_xianjintixian = (LinearLayout) this
                .findViewById(R.id.Lin_xianjintixian);
        Lin_xianjintixian.setOnClickListener(this);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showProgressCircle();
        // DATA is a hand-built JSON string with the user id inserted unquoted, so an id of 25
        // gives {"userId":25}.
        String canshustr = "{\"userId\":" + Zubu.getSelf_UserId() + "}";
        AbRequestParams params = new AbRequestParams();
        params.put("STYPE", "100120");
        params.put("DATA", canshustr);
        mAbHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // A body that is not JSON, or a missing key, throws into the empty catch.
                        // Any views already set before the throw keep their new text, and the rest
                        // keep their old text.
                        try {

                            JSONObject jo = new JSONObject(content);
                            String code = jo.getString("code").toString();
                            String msg = jo.getString("msg").toString();
                            // Only code "100" fills the views. Any other code hides the progress
                            // circle and shows the server's msg. A toast with msg appears in both
                            // cases.
                            if (code.equals("100")) {
                                JSONObject jresult = jo.getJSONObject("result");
                                // Each figure is read with getDouble and appended to "", so the
                                // view shows Java's double text; 12.5 stays "12.5" and 100 becomes
                                // "100.0".
                                zhanghuyue_TV.setText(jresult
                                        .getDouble("money") + "");
                                // Besides the view, the balance is written to the static
                                // Constent.Account and passed to UserData.setUserMoney.
                                Constent.Account = jresult.getDouble("money");
                                new com.privinia.UserData(MyActivityUserAccountXiangqing.this).setUserMoney(Constent.Account);
                                leijishouru_jine_TV.setText(jresult
                                        .getDouble("incomings") + "");
                                quanbuxiaofei_jine_TV.setText(jresult
                                        .getDouble("cousumptions") + "");
                                xianjitixian_TV.setText(jresult
                                        .getDouble("withdrawMoneys") + "");
                                showToast(msg);
                            } else {
                                dismissProgressCircle();
                                showToast(msg);
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // onFinish hides the progress circle whatever the outcome, which covers
                        // the success path that does not hide it itself.
                        dismissProgressCircle();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // On failure only a toast appears, and the views keep whatever text they
                        // had.
                        AbToastUtil.showToast(
                                MyActivityUserAccountXiangqing.this,
                                "网络请求失败！");
                    }
                });
        dismissProgressCircle();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //充值
            case R.id.buttn_chongzhi:
                intent = new Intent();
                intent.setClass(MyActivityUserAccountXiangqing.this,
                        com.privinia.app.user.activity.ActivityPay.class);
                Bundle bundle = new Bundle();
                // ActivityPay receives this screen's name under this exact key string, so any
                // rename must change both sides.
                bundle.putString("Pay_Acitivty", "MyActivityUserAccountXiangqing");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rel_my_account_back:
                finish();
                break;
            case R.id.Leijishouru_LinearLayout:
                intent = new Intent();
                intent.setClass(MyActivityUserAccountXiangqing.this,
                        LeiJieShouRuActivity.class);
                startActivity(intent);
                break;

            case R.id.quanbuxiaofei_LinearLayout:
                intent = new Intent();
                intent.setClass(MyActivityUserAccountXiangqing.this,
                        QuanBuxiaofeiActivity.class);
                startActivity(intent);
                break;


            case R.id.Lin_xianjintixian:
                intent = new Intent();
                intent.setClass(MyActivityUserAccountXiangqing.this,
                        com.privinia.app.user.activity.ActivityWithdrawRecord.class);
                startActivity(intent);
                break;
            case R.id.buttn_tixian:
                intent = new Intent();
                intent.setClass(MyActivityUserAccountXiangqing.this,
                        MyActivityMenuWithdraw.class);
                startActivity(intent);

                break;
            default:
                break;
        }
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
    protected void onStop() {
        super.onStop();
        // The pop here pairs with the push in onResume.
        ZubuApp.getmInstance().popActivity(this);
    }
}
