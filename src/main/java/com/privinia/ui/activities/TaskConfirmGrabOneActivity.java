/*
 * Shows the users who grabbed a task and lets the task owner confirm one of them. onStart reads
 * the task id from the intent and posts a list query. myHttpPost shows a waiting spinner, and its
 * success callback routes the reply by key: SetGrabOneDatas fills the grid adapter, and
 * graboneResult closes the page on success. Tapping a grid item stores that row's user id in
 * GRAB_ONE_ID, which the submit box buttons in myViewClick then use to open the profile or send
 * the confirm request. The static toast depends on mInstance, which onCreate sets.
 */
package com.privinia.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.adapter.AdapterConfirmGrabOne;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuLog;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <br>
 * 类描述:确认抢单人界面<br>
 * 功能详细描述:确认抢单人界面
 * 
 */
@SuppressLint("NewApi")
public class TaskConfirmGrabOneActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "[TaskConfirmGrabOneActivity.class]";

    private GridView mGridView;
    private TextView GrabNum;
    private AdapterConfirmGrabOne adapterConfirmGrabOne;
    private AbHttpUtil httpUtil;

    /**
     * Both ids stay at -1 until set, and the code acts on them only when they are at least 1, so
     * -1 marks a value that is not yet known.
     */
    private int TASK_ID = -1;
    private int GRAB_ONE_ID = -1;

    /**
     * Set in onCreate. The static toast method takes its application context from here, so toast
     * must not run before an instance exists.
     */
    private static TaskConfirmGrabOneActivity mInstance = null;
    private static Toast toast;

    /**
     * Keys passed to myHttpPost. onSuccess compares against them to choose which parser handles
     * the reply.
     */
    private final static String KEY_GET_GRAB_ONE = "确认抢单人";
    private final static String KEY_GET_GRAB_ONE_DATA = "获取抢单人列表";

    private CircleProgress jw_waiting_dialog_CircleProgress;
    private FrameLayout jw_waiting_dialog_box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyActivityManager.getInstance().pushOneActivity(this);
        super.onCreate(savedInstanceState);

        try {
            // Logs the id only. The try keeps a missing extras bundle from stopping onCreate.
            Log.e(TAG, "[抢单人列表][任务id]:" + getIntent().getExtras().getInt("task_id"));
        } catch (Exception e1) {
            Log.e(TAG, "[抢单人列表][任务id][错误]:" + e1);
        }

        setContentView(R.layout.activity_confirm_grab_one);
        // 保存当前实例,供静态toast使用
        mInstance = this;

        initViews();

        mGridView = (GridView) findViewById(R.id.ac_ConfirmGrabOne_GridView);

        // Starts with an empty array so the grid can be bound before the list reply arrives.
        // SetGrabOneDatas later replaces mArray.
        adapterConfirmGrabOne = new AdapterConfirmGrabOne(new JSONArray(), activity);
        mGridView.setAdapter(adapterConfirmGrabOne);

        // 去掉点击gridview item时出现的黄色边框
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject jObject = adapterConfirmGrabOne.mArray.getJSONObject(position);// 获取数据

                    // Stored before the branch so the submit box buttons can act on this row's
                    // user.
                    GRAB_ONE_ID = jObject.getInt("user_id");
                    int user_id_me = Zubu.getSelf_UserId();
                    Log.e(TAG, jObject + "[当前用户id]:" + user_id_me);
                    // The row's userid is compared with the logged-in id. A match shows the
                    // confirm box; any other row opens that user's profile, with the id passed as
                    // a string.
                    if (jObject.getInt("userid") == user_id_me) {
                        findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).setVisibility(View.VISIBLE);
                    } else {
                        // 跳转到用户个人信息界面
                        Intent intent = new Intent(TaskConfirmGrabOneActivity.this, MyActivityPersonaldata.class);
                        intent.putExtra("user_id", "" + jObject.getInt("user_id"));
                        startActivity(intent);

                    }

                } catch (JSONException e) {
                    // Reset so the submit box buttons refuse to act on a row that failed to parse.
                    GRAB_ONE_ID = -1;
                    toast("sorry!,获取抢单人出现问题", 1000);
                    ZubuLog.e(TAG, "[获取抢单人异常]:" + e);
                }

            }
        });

    }

    @Override
    protected void initViews() {
        this.GrabNum = (TextView) findViewById(R.id.ac_ConfirmGrabOne_tvGrabNum);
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
    protected void onStart() {
        super.onStart();
        try {
            // Cleared each time the page starts, so a selection made before the activity was
            // stopped is not reused.
            GRAB_ONE_ID = -1;
            // The extra is read as a string and parsed. A missing bundle or non-numeric text
            // throws and lands in the catch below.
            TASK_ID = Integer.parseInt(this.getIntent().getExtras().getString("task_id"));// 获取任务id

            if (TASK_ID >= 1) {
                httpUtil = AbHttpUtil.getInstance(this);

                GetGrabOneDatas(TASK_ID);
            } else {
                toast("[任务id小于1]", 1000);
            }
        } catch (Exception e) {
            TASK_ID = -1;
            ZubuLog.e(TAG, "[没有任务id]" + e);
            toast("[不能获取抢单人列表,1秒后关闭]", 1000);
            // Delayed so the toast stays visible for a second before the page closes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    // http请求服务器
    private void myHttpPost(final String url, final AbRequestParams params, final String key) {
        // Each request shares the listener below, and the parser that runs is chosen only by key.
        // A new request type needs its own key and its own branch in onSuccess.
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        abHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // The spinner is shown when the request starts and hidden in onFinish, so it
                // covers the whole request.
                showJwWaiting_dialog();
                Log.e(TAG, "\n\n[http请求][onStart]:" + url + params);
            }

            @Override
            public void onFinish() {
                hideJwWaiting_dialog();
                Log.e(TAG, "[http请求][onFinish]:" + url + params);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                Log.e(TAG, "[http请求][onSuccess]:" + url + params + "[key]:" + key + "\n" + content);
                if (key.equals(KEY_GET_GRAB_ONE_DATA)) {
                    SetGrabOneDatas(content);
                }
                if (key.equals(KEY_GET_GRAB_ONE)) {
                    graboneResult(content);
                }


            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Failures are only logged, with no message shown to the user.
                Log.e(TAG, "[http请求][onSuccess]:" + url + params + "[Throwable]:" + error);

            }

        });
    }// http请求服务器

    // 分析确认抢单人返回的数据
    private void graboneResult(String data) {
        try {
            JSONObject mJsonObject = new JSONObject(data);
            // Code 100 counts as success. Any other code, e.g. 101, shows the failure toast and
            // keeps the page open.
            if (mJsonObject.getInt("code") == 100) {
                toast("确认抢单人成功1秒后关闭本页面", 1000);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                toast("[确认抢单人失败]", 1000);
            }
        } catch (JSONException e) {
            toast("[确认抢单人出错]", 1000);
            Log.e(TAG, "[graboneResult()json转换][错误]:" + e + data);
        }
    }

    // 确认抢单人
    private void grabone(int task_id, int grabSingleId) {
        int user_id = -1;
        try {
            user_id = Zubu.getSelf_UserId();
        } catch (Exception e) {
            toast("[获取用户id异常]" + e, 1000);
            com.privinia.utils.Log.e(TAG, "[获取用户id异常]" + e);
        }
        // A user id of zero or below, including the -1 left when reading it throws, asks the user
        // to log in and sends nothing.
        if (user_id <= 0) {
            toast("请先登录", 3000);
        } else if (user_id < 1) {
            toast("[请登录]", 1000);

        } else {
            AbRequestParams params = new AbRequestParams();
            params.put("STYPE", "200018");

            // DATA is built by hand as JSON text; e.g. task 12, grabber 34 and user 56 give
            // {"task_id":12,"grabSingleId":34,"user_id":56,"types":1}.
            String data = "{\"task_id\":" + task_id + ",\"grabSingleId\":" + grabSingleId
                    + ",\"user_id\":" + user_id + ",\"types\":1}";

            params.put("DATA", data);
            // Confirming goes to the write endpoint, while the list query in GetGrabOneDatas uses
            // query.do.
            final String url = Zubu.USER_URL_WU + "write.do?";
            myHttpPost(url, params, KEY_GET_GRAB_ONE);
        }
    }

    // 分析返回获取抢单人列表信息
    private void SetGrabOneDatas(String data) {
        try {
            JSONObject mJsonObject = new JSONObject(data);

            // Expects a reply shaped like {"datalist":{"data":[...]}}. A missing key throws
            // JSONException.
            JSONArray array = mJsonObject.getJSONObject("datalist").getJSONArray("data");
            // The count header is updated even for an empty list, e.g. 抢单人(0人).
            GrabNum.setText("抢单人(" + array.length() + "人)");

            // An empty array leaves the adapter's previous rows in place, so only the header
            // changes.
            if (array.length() >= 1) {

                adapterConfirmGrabOne.mArray = array;// 给adapter赋值
                adapterConfirmGrabOne.notifyDataSetChanged();
                mGridView.invalidateViews();

            }
        } catch (JSONException e) {

            // On a parse error the header shows the exception and the raw reply instead of the
            // count.
            GrabNum.setText(e + data);
            Log.e(TAG, "[GetGrabOneDatas()json转换][错误]:" + e + data);
        }
    }

    // 获取抢单人列表
    private void GetGrabOneDatas(int task_id) {
        int user_id = -1;
        try {
            user_id = Zubu.getSelf_UserId();
        } catch (Exception e) {
            toast("[获取用户id异常]" + e, 1000);
            com.privinia.utils.Log.e(TAG, "[获取用户id异常]" + e);
        }
        // When no one is logged in, no request is sent and the user is taken to the login flow
        // through mInstance.
        if (user_id < 1) {
            toast("[请登录]", 1000);
            try {
                ZubuApp.returnToLogin(mInstance, null, false, false);
            } catch (Exception e) {
                Log.e(TAG, "[返回登录][错误]" + e);
            }
            
        } else {

            AbRequestParams params = new AbRequestParams();
            params.put("STYPE", "100010");// 服务类型

            // Unlike grabone, task_id is quoted here; e.g. task 12 and user 56 give
            // {"task_id":"12","user_id":56}.
            String data = "{\"task_id\":\"" + task_id + "\",\"user_id\":" + user_id + "}";
            params.put("DATA", data);

            final String url = Zubu.USER_URL_WU + "query.do?";
            myHttpPost(url, params, KEY_GET_GRAB_ONE_DATA);
        } 
    }

    /**
     * Location and user id are read before the switch on every click. Only the confirm case uses
     * the user id.
     */
    public void myViewClick(View view) {
        double longitude = Zubu.getSelf_UserLatLng().longitude;
        double latitude = Zubu.getSelf_UserLatLng().latitude;
        int user_id_me = Zubu.getSelf_UserId();

        switch (view.getId()) {


            case R.id.sys_btn_cjw_back://返回
                ShowToast.showShort(this, "[关闭抢单人页面]");
                overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
                finish();

                break;

            case R.id.sys_btn_cjw_ok:// 确认抢单人

                ShowToast.showShort(this, "[确认选择]");

                // Opens TaskValuationActivity without passing the task id or grabber id.
                Intent intent = new Intent(this, TaskValuationActivity.class);
                startActivity(intent);
                break;

            case R.id.ac_ConfirmGrabOne_SumbitBox:// 点击查阅用户信息和确认抢单人弹出框

                // Tapping the overlay itself hides it, which dismisses the box.
                view.setVisibility(View.GONE);
                break;
            case R.id.ac_ConfirmGrabOne_SumbitBox_userData:// 点击查阅抢单人信息
                // GRAB_ONE_ID is set by tapping a grid item. A value below 1 means no valid row
                // was chosen.
                if (GRAB_ONE_ID >= 1) {

                    // 跳转到用户个人信息界面
                    Intent intent2 = new Intent(this, MyActivityPersonaldata.class);
                    intent2.putExtra("user_id", "" + GRAB_ONE_ID);
                    startActivity(intent2);

                    findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).setVisibility(View.GONE);

                } else {
                    Log.e(TAG, "[用户id不合法]:");
                    toast("[用户id不合法]", 1000);
                }

                break;

            case R.id.ac_ConfirmGrabOne_Confirm:// 确认抢单人
                try {
                    // All three ids must be at least 1. If any is not, the tap does nothing and
                    // shows no message.
                    if (TASK_ID >= 1 && GRAB_ONE_ID >= 1 && user_id_me >= 1) {
                        grabone(TASK_ID, GRAB_ONE_ID);
                    }
                } catch (Exception e) {
                    toast("[确认抢单人][错误]:" + e, 1000);
                    Log.e(TAG, "[确认抢单人][错误]:" + e);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // This listener takes no action for any id. The confirm button is handled in myViewClick.
        switch (v.getId()) { // 监听按钮ID
            case R.id.ac_ConfirmGrabOne_Confirm:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 全屏显示toast
    public static void toast(String message, int time) {
        // One Toast is shared by all calls. The first call creates it with time as its duration;
        // later calls only swap the text and use LENGTH_SHORT, so the time argument matters only
        // on creation.
        try {

            if (toast == null) {
                toast = Toast
                        .makeText(mInstance.getApplicationContext(), message, time);
            } else {
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // A negative time cancels the toast right after it is shown.
            if (time < 0) {
                toast.cancel();
            }
        } catch (Exception e) {
            // Clearing the field makes the next call build a new toast.
            toast = null;
            Log.e(TAG, "[toast][错误]" + e);
        }

    }

    @Override
    public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with popActivity in onStop, so ZubuApp is told when this page is resumed and when
        // it is stopped.
        ZubuApp.getmInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZubuApp.getmInstance().popActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(TAG, "按返回键");
            // Hides the spinner before the default back handling, so it is not left running while
            // a request is pending.
            hideJwWaiting_dialog();

        }

        return super.onKeyDown(keyCode, event);
    }

    // 显示等待进度框
    private void showJwWaiting_dialog() {
        try {
            // Views are looked up once and cached in fields. The same lookups appear in
            // hideJwWaiting_dialog, so either method may run first.
            if (jw_waiting_dialog_box == null) {
                jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
            }
            if (jw_waiting_dialog_CircleProgress == null) {
                jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
            }

            // Registers another listener on every call. Each one resets the radius to 0.6 after a
            // layout change.
            jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    jw_waiting_dialog_CircleProgress.setRadius(0.6f);
                }
            });
            jw_waiting_dialog_box.setVisibility(View.VISIBLE);
            jw_waiting_dialog_CircleProgress.startAnim();

        } catch (Exception e) {
            Log.e(TAG, "[显示等待进度框][错误]:" + e);
        }

    }

    // 隐藏等待进度框
    private void hideJwWaiting_dialog() {
        try {
            if (jw_waiting_dialog_box == null) {
                jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
            }
            if (jw_waiting_dialog_CircleProgress == null) {
                jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
            }

            jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    jw_waiting_dialog_CircleProgress.setRadius(0.6f);
                }
            });
            // Stops the animation and hides the box now, then repeats both steps 500 ms later
            // through the handler.
            jw_waiting_dialog_CircleProgress.stopAnim();
            jw_waiting_dialog_box.setVisibility(View.GONE);

            // 延时关闭
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    jw_waiting_dialog_CircleProgress.stopAnim();
                    jw_waiting_dialog_box.setVisibility(View.GONE);
                }
            }, 500);
        } catch (Exception e) {
            Log.e(TAG, "[隐藏等待进度框][错误]:" + e);
        }

    }

}
