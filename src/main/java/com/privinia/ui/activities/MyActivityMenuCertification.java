/*
 * Shows the user's four certification statuses (identity, school, work and organization) split
 * into two lists, passed rows in one container and all other rows in the other, and opens the
 * matching certification screen when a row is tapped. myData asks PanduanCertificationController
 * for a status map and hands it mHandler. handleMessage reads the Response, stores the four raw
 * codes in fields and rebuilds both containers from them. createViewByString inflates each row,
 * gives it one of the four id constants and registers the activity as its click listener, so
 * onClick can route by view id and forward the stored code as an extra. The fetch runs in onCreate
 * when online and again on every resume.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.PanduanCertificationController;
import com.privinia.entities.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的>>认证
 *
 */
public class MyActivityMenuCertification extends TitleActivity implements View.OnClickListener {

    /**
     * Receives rows whose status counts as passed; llUnCertificationContainer below receives rows
     * with any other status.
     */
    private LinearLayout llCertificationContainer;
    private LinearLayout llUnCertificationContainer;

    /**
     * Fixed view ids that createViewByString assigns to the rows and onClick matches on; a row's
     * id alone decides which certification screen opens.
     */
    private static final int CERTIFICATION_IDENTITY_ID = 12320836;
    private static final int CERTIFICATION_SHCOOL_ID = 13434931;
    private static final int CERTIFICATION_WORK_ID = 12268356;
    private static final int CERTIFICATION_ORGANIZATION_ID = 12421273;
    /**
     * Status map from the last successful response, replaced as a whole each time, keyed by
     * identity, school, job and org.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Raw status codes kept so onClick can forward them to the detail screens; each stays null
     * until the first successful response arrives.
     */
    private String mIdentiry;
    private String mSchool;
    private String mJob;
    private String mOrg;

    /**
     * Built as a field with the no-argument constructor, so this Handler is tied to the looper of
     * the thread constructing the activity, and its messages are handled on that thread where
     * views may be touched.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only a Response payload is handled and msg.what is never checked, so any message
            // carrying a Response is treated as the status result.
            Object result = msg.obj;
            if (result instanceof Response) {
                Response res = (Response) result;
                if (res.isSuccessful) {
                    map = (Map<String, String>) res.obj;
                    mIdentiry = map.get("identity");
                    mSchool = map.get("school");
                    mJob = map.get("job");
                    mOrg = map.get("org");
                    // Both containers are cleared first so a refresh from onResume replaces the
                    // rows instead of adding a second set.
                    llCertificationContainer.removeAllViews();
                    llUnCertificationContainer.removeAllViews();

                    // Each key maps "0" to not applied, "1" to not passed and "2" to pending
                    // review, all placed in the uncertified container; any other value counts as
                    // passed and goes to the certified container. For example identity "2" with
                    // school "3" gives a pending identity row among the uncertified rows and a
                    // passed school row among the certified ones.
                    if (map.get("identity").equals("0")) {
                        llUnCertificationContainer.addView(createViewByString("身份认证",
                                llUnCertificationContainer, "未申请"));
                    } else if (map.get("identity").equals("1")) {
                        llUnCertificationContainer.addView(createViewByString("身份认证",
                                llUnCertificationContainer, "未通过"));
                    } else if (map.get("identity").equals("2")) {
                        llUnCertificationContainer.addView(createViewByString("身份认证",
                                llUnCertificationContainer, "待审核"));
                    } else {
                        llCertificationContainer.addView(createViewByString("身份认证",
                                llCertificationContainer, "已通过"));
                    }
                    if (map.get("school").equals("0")) {
                        llUnCertificationContainer.addView(createViewByString("学校认证",
                                llUnCertificationContainer, "未申请"));
                    } else if (map.get("school").equals("1")) {
                        llUnCertificationContainer.addView(createViewByString("学校认证",
                                llUnCertificationContainer, "未通过"));
                    } else if (map.get("school").equals("2")) {
                        llUnCertificationContainer.addView(createViewByString("学校认证",
                                llUnCertificationContainer, "待审核"));
                    } else {
                        llCertificationContainer.addView(createViewByString("学校认证",
                                llCertificationContainer, "已通过"));
                    }
                    if (map.get("job").equals("0")) {
                        llUnCertificationContainer.addView(createViewByString("工作认证",
                                llUnCertificationContainer, "未申请"));
                    } else if (map.get("job").equals("1")) {
                        llUnCertificationContainer.addView(createViewByString("工作认证",
                                llUnCertificationContainer, "未通过"));
                    } else if (map.get("job").equals("2")) {
                        llUnCertificationContainer.addView(createViewByString("工作认证",
                                llUnCertificationContainer, "待审核"));
                    } else {
                        llCertificationContainer.addView(createViewByString("工作认证",
                                llCertificationContainer, "已通过"));
                    }
                    if (map.get("org").equals("0")) {
                        llUnCertificationContainer.addView(createViewByString("组织认证",
                                llUnCertificationContainer, "未申请"));
                    } else if (map.get("org").equals("1")) {
                        llUnCertificationContainer.addView(createViewByString("组织认证",
                                llUnCertificationContainer, "未通过"));
                    } else if (map.get("org").equals("2")) {
                        llUnCertificationContainer.addView(createViewByString("组织认证",
                                llUnCertificationContainer, "待审核"));
                    } else {
                        llCertificationContainer.addView(createViewByString("组织认证",
                                llCertificationContainer, "已通过"));
                    }
                    // The progress circle shown by myData is dismissed on success and on failure
                    // alike.
                    dismissProgressCircle();
                } else {
                    dismissProgressCircle();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imgs.add(null);
        imgs.add(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_menu_certification);
        setTitle(getString(R.string.certification));
        // Offline, the first fetch is skipped and only a toast is shown, so the containers stay
        // empty until a later response.
        if (hasNetConnected()) {
            myData();
        } else {
            showToast(getString(R.string.code_failure_net_exception));
        }
        // Binds the two containers that handleMessage writes into, so they must be set before any
        // response is handled.
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Each case starts its screen with the status code last received, which is null if no
        // response has arrived; the extra key differs per screen and is spelled exactly as
        // written.
        switch (v.getId()) {
            case CERTIFICATION_IDENTITY_ID:
                Intent mIntentIdentiry = new Intent(this,
                        MyActivityCertificationIdentiry.class);
                mIntentIdentiry.putExtra("identiry", mIdentiry);
                startActivity(mIntentIdentiry);
                break;
            case CERTIFICATION_SHCOOL_ID:
                Intent mIntentShcool = new Intent(this,
                        MyActivityCertificationSchool.class);
                mIntentShcool.putExtra("shcool", mSchool);
                startActivity(mIntentShcool);
                break;
            case CERTIFICATION_WORK_ID:
                Intent mIntentWork = new Intent(this,
                        MyActivityCertificationWork.class);
                mIntentWork.putExtra("job", mJob);
                startActivity(mIntentWork);
                break;
            case CERTIFICATION_ORGANIZATION_ID:
                Intent mIntentOrg = new Intent(this,
                        MyActivityCertificationOrganization.class);
                mIntentOrg.putExtra("org", mOrg);
                startActivity(mIntentOrg);
                break;
        }
    }

    /**
     * Inflates one row with attachToRoot false, so parent only supplies layout params and the
     * caller adds the row itself. The label picks the id: the three known labels get their own
     * constant and any other label, 组织认证 included, gets the organization id. zhuangtai is the
     * status text shown beside the name.
     */
    private View createViewByString(String content, ViewGroup parent,
                                    String zhuangtai) {
        View v = getLayoutInflater().inflate(
                R.layout.view_certification_item, parent, false);
        if (content.equals("身份认证")) {
            v.setId(CERTIFICATION_IDENTITY_ID);
        } else if (content.equals("学校认证")) {
            v.setId(CERTIFICATION_SHCOOL_ID);
        } else if (content.equals("工作认证")) {
            v.setId(CERTIFICATION_WORK_ID);
        } else {
            v.setId(CERTIFICATION_ORGANIZATION_ID);
        }

        TextView tvCertificationName = (TextView) v
                .findViewById(R.id.tv_view_certification_item_certification_name);

        tvCertificationName.setText(content);

        TextView tvCertificationZhuangtai = (TextView) v
                .findViewById(R.id.tv_view_certification_item_certification_zhuangtai);
        tvCertificationZhuangtai.setText(zhuangtai);
        // Every row shares this activity as listener, which is why onClick has to tell rows apart
        // by id.
        v.setOnClickListener(this);
        return v;
    }

    @Override
    protected void initViews() {
        llCertificationContainer = (LinearLayout) findViewById(R.id.ll_activity_menu_certification_certification_container);
        llUnCertificationContainer = (LinearLayout) findViewById(R.id.ll_activity_menu_certification_un_certification_container);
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

    private void myData() {
        // 访问网络
        showProgressCircle();
        // -1 is sent as the message what value, which handleMessage ignores; userId + "".trim()
        // appends an empty string, turning the id into a String.
        new PanduanCertificationController().panduanCertificaion(mHandler, -1, ZubuApp.getUser_2()
                .getUserId()
                + "".trim(), Constent.Urls.PANDUANCERTIFICATION_URL);

    }

    /**
     * Fetching again on each resume lets the lists reflect changes made in a certification screen
     * once the user returns.
     */
    @Override
    protected void onResume() {

        super.onResume();
        myData();
    }

}
