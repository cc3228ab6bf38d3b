/*
 * Shows a screen whose back button closes it with a custom transition and whose confirm button
 * only shows a toast. onCreate registers the activity with MyActivityManager, inflates the layout
 * and stores itself in the static mInstance. The static toast helper depends on mInstance for its
 * context. getReapetListData posts a request for one task ID and toasts the "msg" field of the
 * JSON reply. ZubuApp's activity stack holds the screen between onResume and onStop.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.utils.Log;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

import org.json.JSONObject;

public class RepeatActivity extends Activity implements View.OnClickListener {

    /**
     * Prefix used for every log line in this class.
     */
    private static String TAG = "[HometaskFragment.class]";
    // 单例模式
    private static RepeatActivity mInstance = null;

    /**
     * http请求
     */
    private AbHttpUtil httpUtil;
    /**
     * 提示框
     */
    private static Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().pushOneActivity(this);

        setContentView(R.layout.activity_repeat);
        // Must be set before any toast call, since toast() reads the application context from this
        // static field.
        mInstance = this;

    }


    /**
     * 抢单人页面
     *
     * @param view
     */
    public void myViewClick(View view) {
        switch (view.getId()) {
            case R.id.sys_btn_cjw_back:
                ShowToast.showShort(this, "[关闭抢单人页面]");
                // The custom animation is set just before finish so it applies to this close.
                overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
                finish();
                break;
            case R.id.sys_btn_cjw_ok:
                ShowToast.showShort(this, "[确认选择]");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * 销毁Activity
     ************************************************************************************************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * http 回拨
     ************************************************************************************************************/

    /**
     * 按任务 id 请求列表数据
     */
    private void getReapetListData(int task_id) {

        double longitude = Zubu.getSelf_UserLatLng().longitude;
        double latitude = Zubu.getSelf_UserLatLng().latitude;
        int user_id_me = Zubu.getSelf_UserId();
        final AbRequestParams params = new AbRequestParams();
        String STYPE = "200015";
        params.put("STYPE", STYPE);

        // A user ID of zero or less counts as not logged in: a "please log in" toast is shown and
        // no request is sent.
        if (user_id_me <= 0) {
            toast("请先登录", 3000);
        } else {
            // DATA is JSON built by string concatenation, e.g. task_id 42 gives {"task_id":42}.
            String DATA = "{\"task_id\":" + task_id + "}";
            params.put("DATA", DATA);
            AbHttpUtil
                    .getInstance(this)
                    .post("http://192.168.1.171:8080/UIORACLE/appKu/write.do?",
                            params, new AbStringHttpResponseListener() {

                                // 获取数据成功会调用这里
                                @Override
                                public void onSuccess(int statusCode,
                                                      String content) {
                                    Log.e(TAG, "[http请求][getMyInterests()onSuccess]:"
                                            + content);
                                    try {
                                        // The reply must be a JSON object with a "msg" field; if
                                        // parsing fails or the field is missing, the exception is
                                        // toasted and the raw content is logged.
                                        JSONObject jObject = new JSONObject(
                                                content);
                                        toast("" + jObject.getString("msg"), 1000);
                                    } catch (Exception e) {
                                        toast("[点赞][错误]" + e, 1000);
                                        Log.e(TAG,
                                                "[grab(int task_id) ][错误]:"
                                                        + content);
                                    }

                                }

                                // 开始执行前
                                @Override
                                public void onStart() {
                                    Log.e(TAG, "[http请求][onStart]:"
                                            + params);
                                }

                                // 完成后调用，失败，成功
                                @Override
                                public void onFinish() {
                                    Log.e(TAG, "[http请求][onFinish]:");
                                }

                                // 失败，调用
                                @Override
                                public void onFailure(int statusCode,
                                                      String content, Throwable error) {
                                    // Failures are only logged; the user sees no toast.
                                    Log.e(TAG, "[http请求][onSuccess]:"
                                            + content + "[Throwable]:"
                                            + error);
                                }

                            });
        }

    }

    /***********************************************************************************************************
     *     提示框 toast
     */
    private static void toast(String message, int time) {
        // The first call creates the shared Toast with the given time as its duration; later calls
        // reuse it, replace the text and force LENGTH_SHORT. A negative time cancels the toast
        // right after show. Any exception, such as a null mInstance, is logged instead of thrown.
        try {
            if (toast == null) {
                toast = Toast.makeText(mInstance.getApplicationContext(),
                        message, time);
            } else {
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (time < 0) {
                toast.cancel();
            }
        } catch (Exception e) {
            Log.e(TAG, "[toast][错误]" + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is pushed on every resume and popped on every stop, matching the pair in
        // the other activities.
        ZubuApp.getmInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZubuApp.getmInstance().popActivity(this);
    }


}
