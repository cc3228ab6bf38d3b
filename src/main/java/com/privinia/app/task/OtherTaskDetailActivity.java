/*
 * Loads one task's details from the server and shows them. The viewer can play the task's voice
 * note, open its pictures, and, if they posted the task, open the list of people who grabbed it.
 * onCreate binds the views, then getLoading shows a spinner and, two seconds later, getContent
 * checks the network and calls httpGet. httpGet sends the user id, task id, current position and
 * messageId as a JSON string in the DATA parameter. On response code 100 the "data" object is kept
 * in jb and initData fills the views from it; any other code shows the server message and closes
 * the screen. The remaining helpers send confirm, complete and cancel requests in the same DATA
 * format, or open the payment and negotiation screens.
 */
package com.privinia.app.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.amap.Constent;
import com.privinia.app.user.activity.ActivityPaySelect;
import com.privinia.app.user.activity.UserRetrievePassword;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.utils.GridViewUtils;
import com.privinia.utils.L;
import com.privinia.utils.NetWorkUtils;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.RotateTextView;
import com.privinia.widget.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for several views, so one switch in onClick routes their taps
 * by view id.
 */
public class OtherTaskDetailActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = "[TaskDetialActivity.class]";
    private AbHttpUtil abHttpUtil = null;
    private RelativeLayout relative_all_loading;
    private LinearLayout linear_loading;
    private LinearLayout linear_error_net;
    private ImageView tips_error_net;
    private LinearLayout tips_error_server;
    private boolean isOwner = false;
    /**
     * Copied from the "isGrab" field of the detail response in initData.
     */
    private int isGrab = 0;
    /**
     * Starts as the "taskId" intent extra, which httpGet sends. initData then replaces it with the
     * server's taskId, and that value is what a tap on the runner count passes on.
     */
    private int taskId = 0;
    /**
     * Holds the "data" object of the last successful detail response; initData reads every
     * displayed value from it.
     */
    private JSONObject jb;
    private TextView tv_task_name;
    private TextView tv_task_title;
    private TextView tv_task_age;
    private CustomProgressDialog dialog;
    private Button btn_task_ok;
    /**
     * Read from the "model" intent extra each time a load starts; a missing extra gives 0.
     */
    private int model = 0;
    private int types = 0;
    private LinearLayout rl_wrapper;
    private TextView tv_taskId;
    private TextView tv_date;
    /**
     * The poster's user id from the response. godetailRunners compares it with the signed-in user
     * to decide whether the runners screen opens.
     */
    private int muserId;
    private RoundedImageView riv_task_userHead;
    private TextView tv_task_context;
    private TextView tv_task_money;
    private TextView tv_task_dic;

    private ImageView ac_task_detail_ivContactPhone;
    private TextView ac_task_detail_tvContactPhone;
    private RoundedImageView ac_task_detail_ivContactUser;
    private LinearLayout ac_task_detail_ContactBox;
    private ExpandGridView grid_photo;
    private boolean isFirst = true;
    private int businessType = 0;
    private double money = 0.0;
    private String orderNo;
    private Button btn_task_voice;
    /**
     * Set from the response. A non-empty value shows the voice button, and a tap on that button
     * hands the value to downVoice.
     */
    private String voiceUrl;
    /**
     * Index of the picture last tapped in the grid, forwarded to the picture viewer.
     */
    private int position;
    /**
     * Sent as "messageId" in every detail request; no code in this class assigns it, so it is 0.
     */
    private int messageId = 0;
    private TextView tv_task_date;
    private LinearLayout rll_reply_wrapper;
    private RoundedImageView img_task__reply_photo;
    private TextView tv_task_reply_name;
    private TextView tv_task_reply_time;
    private TextView tv_task_reply_content;
    private RotateTextView tv_task_person_num;
    /**
     * Runner count from the response. It is shown on the rotated label and sent to the runners
     * screen.
     */
    int runnerNum;
    private LinearLayout rll_neogo_wrapper;
    private RoundedImageView img_task__neogo_photo;
    private TextView tv_task_neogo_reason;
    private LinearLayout rll_complaint_wrapper;
    private RoundedImageView img_task__complaint_photo;
    private TextView tv_task_complaint_reason;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initLayout binds rl_wrapper, which showProgress hides, so it must run
        // before getLoading. initiLoadingView binds the overlay views that all the show methods
        // touch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_other);
        initLayout();
        initiLoadingView();
        getLoading();
    }

        /*背景布局初始化*/
    private void initiLoadingView() {
        // These overlay views belong to the loading, network-error and server-error states and are
        // shared by the four show methods.
        relative_all_loading = (RelativeLayout) findViewById(R.id.relative_loading);
        linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        linear_error_net = (LinearLayout) findViewById(R.id.tips_linear_error_net);
        tips_error_net = (ImageView) findViewById(R.id.tips_img_error_net);
        tips_error_server = (LinearLayout) findViewById(R.id.linear_error_server);
        // The reload button restarts the whole cycle, including the spinner and the two-second
        // delay, and re-reads the intent extras.
        findViewById(R.id.btn_reloading).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getLoading();
            }
        });
    }

    /*显示进度条*/
    private void showProgress() {
        // Each show method sets all five views, so the method called last fully decides what is on
        // screen. The content wrapper is visible only in showListView.
        relative_all_loading.setVisibility(View.VISIBLE);
        linear_loading.setVisibility(View.VISIBLE);
        linear_error_net.setVisibility(View.GONE);
        tips_error_server.setVisibility(View.GONE);
        tips_error_net.setVisibility(View.GONE);
        rl_wrapper.setVisibility(View.GONE);
    }

    /*显示网络错误	*/
    private void showNetSad() {
        // Differs from showServerSad only in which tip is visible: the network image here, the
        // server layout there. Both show the error container.
        relative_all_loading.setVisibility(View.VISIBLE);
        linear_loading.setVisibility(View.GONE);
        linear_error_net.setVisibility(View.VISIBLE);
        tips_error_server.setVisibility(View.GONE);
        tips_error_net.setVisibility(View.VISIBLE);
        rl_wrapper.setVisibility(View.GONE);
    }

    /*显示服务不可用	*/
    private void showServerSad() {
        relative_all_loading.setVisibility(View.VISIBLE);
        linear_loading.setVisibility(View.GONE);
        linear_error_net.setVisibility(View.VISIBLE);
        tips_error_server.setVisibility(View.VISIBLE);
        tips_error_net.setVisibility(View.GONE);
        rl_wrapper.setVisibility(View.GONE);
    }

    /*显示内容*/
    private void showListView() {
        // Called once a response with code 100 has been parsed, just before initData fills the
        // views.
        relative_all_loading.setVisibility(View.GONE);
        linear_loading.setVisibility(View.GONE);
        linear_error_net.setVisibility(View.GONE);
        tips_error_server.setVisibility(View.GONE);
        tips_error_net.setVisibility(View.GONE);
        rl_wrapper.setVisibility(View.VISIBLE);
    }

    /*显示进度并延时加载内容*/
    private void getLoading() {
        // The spinner appears at once. The request itself waits 2000 ms, even when the network is
        // up.
        showProgress();
        // A Handler created on the main thread posts to the main looper, so getContent and the
        // overlay changes it makes run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getContent();
            }
        }, 2000);
    }

    private void getContent() {
        // When offline the request is never built and the network-error overlay with its reload
        // button stays up.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            getUserDetailInfo();
        } else {
            showNetSad();
        }
    }

    protected void initLayout() {
        // Binds every content view once and makes this activity the click listener for the voice,
        // ok, return, more and runner-count views.
        btn_task_voice = (Button) findViewById(R.id.btn_task_voice);
        btn_task_voice.setOnClickListener(this);
        grid_photo = (ExpandGridView) this.findViewById(R.id.grid_photo);
        btn_task_ok = (Button) this.findViewById(R.id.btn_task_ok);
        findViewById(R.id.btn_task_ok).setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
        findViewById(R.id.btn_task_more).setOnClickListener(this);
        rl_wrapper = (LinearLayout) findViewById(R.id.rl_wrapper);
        tv_taskId = (TextView) findViewById(R.id.tv_taskId);
        tv_date = (TextView) findViewById(R.id.tv_date);
        riv_task_userHead = (RoundedImageView) this.findViewById(R.id.riv_task_userHead);
        tv_task_name = (TextView) this.findViewById(R.id.tv_task_name);
        tv_task_age = (TextView) this.findViewById(R.id.tv_task_age);
        tv_task_date = (TextView) this.findViewById(R.id.tv_task_date);
        tv_task_dic = (TextView) this.findViewById(R.id.tv_task_dic);
        tv_task_title = (TextView) this.findViewById(R.id.tv_task_title);
        tv_task_context = (TextView) this.findViewById(R.id.tv_task_context);
        tv_task_money = (TextView) this.findViewById(R.id.tv_task_money);
        ac_task_detail_ContactBox = (LinearLayout) this.findViewById(R.id.ac_task_detail_ContactBox);
        ac_task_detail_ivContactUser = (RoundedImageView) this.findViewById(R.id.ac_task_detail_ivContactUser);
        ac_task_detail_tvContactPhone = (TextView) this.findViewById(R.id.ac_task_detail_tvContactPhone);
        ac_task_detail_ivContactPhone = (ImageView) this.findViewById(R.id.ac_task_detail_ivContactPhone);
        rll_reply_wrapper = (LinearLayout) this.findViewById(R.id.rll_reply_wrapper);
        img_task__reply_photo = (RoundedImageView) this.findViewById(R.id.img_task__reply_photo);
        tv_task_reply_name = (TextView) this.findViewById(R.id.tv_task_reply_name);
        tv_task_reply_time = (TextView) this.findViewById(R.id.tv_task_reply_time);
        tv_task_reply_content = (TextView) this.findViewById(R.id.tv_task_reply_content);
        tv_task_person_num = (RotateTextView) this.findViewById(R.id.tv_task_person_num);
        tv_task_person_num.setOnClickListener(this);
        rll_neogo_wrapper = (LinearLayout) this.findViewById(R.id.rll_neogo_wrapper);
        img_task__neogo_photo = (RoundedImageView) this.findViewById(R.id.img_task__neogo_photo);
        tv_task_neogo_reason = (TextView) this.findViewById(R.id.tv_task_neogo_reason);
        rll_complaint_wrapper = (LinearLayout) this.findViewById(R.id.rll_complaint_wrapper);
        img_task__complaint_photo = (RoundedImageView) this.findViewById(R.id.img_task__complaint_photo);
        tv_task_complaint_reason = (TextView) this.findViewById(R.id.tv_task_complaint_reason);
    }

    private void getUserDetailInfo() {
        // Read on every load, including reloads; missing extras default to 0.
        taskId = getIntent().getIntExtra("taskId", 0);
        model = getIntent().getIntExtra("model", 0);

        httpGet();
    }

    private void httpGet() {
        // The DATA value is built by concatenation, so numbers go in without quotes. With userId
        // 7, taskId 42, lng 116.3, lat 39.9 and messageId 0 it becomes
        // {"userId":7,"taskId":42,"lng":116.3,"lat":39.9,"messageId":0}.
        abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());
        AbRequestParams params = new AbRequestParams();
        String data = "{\"userId\":" + Zubu.getZubuUserId() + ",\"taskId\":" + taskId + ",\"lng\":" + Constent.longitude + ",\"lat\":" + Constent.latitude + ",\"messageId\":" + messageId + "}";
        L.e(TAG, data);
        String url = RequestURLUtils.URL.DETAILTASK;
        params.put("DATA", data);
        // A second network check, through AbAppUtil; when it fails the request is skipped and the
        // network-error overlay is shown.
        if (!AbAppUtil.isNetworkAvailable(Zubu.getContext())) {
            showNetSad();
        } else {
            abHttpUtil.get(url, params,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            // On a transport failure the error is logged, a toast is shown, and
                            // the server-error overlay offers a reload.
                            L.e(TAG, error.toString());
                            T.id(Zubu.getContext(), Zubu.getContext().getString(R.string.task_select_error));
                            showServerSad();
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            L.i(TAG, content);
                            String msg = JSON.j().getResponseMsg(content);
                            // Only code 100 counts as success. If reading "data" throws
                            // JSONException, only the stack trace is printed and the spinner
                            // overlay stays on screen.
                            if (JSON.j().getResponseCode(content) == 100) {
                                try {
                                    jb = JSON.j().baseparse(content).getJSONObject("data");
                                    showListView();
                                    initData();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other code shows the server's message and closes the screen,
                                // so the user never sees a partly filled page.
                                T.iu(OtherTaskDetailActivity.this, msg);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Each getString, getInt and similar call throws when its key is missing. The catch at the end
     * then stops filling views at that point and closes the screen a second later, so fields read
     * later, such as the evaluation, remain unset.
     */
    private void initData() {
        abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());
        try {
            // The default head stays as a placeholder until ImageLoader replaces it with the
            // downloaded portrait.
            riv_task_userHead.setImageResource(R.drawable.default_head);
            ImageLoader.getInstance().displayImage(jb.getString("headPortrait"), riv_task_userHead, ImgLoaderConfig.imageLoaderOptionsDefault());
            String userName = jb.getString("userName");
            // An empty name is replaced with a fixed placeholder label.
            if (!StringUtils.isNotEmpty(userName)) {
                userName = "用户名未设置";
            }
            tv_task_name.setText(userName);
            // Sex "1" picks the man icon, "0" the women icon, and any other value the unknown
            // icon.
            if ("1".equals(jb.getString("sex"))) {
                Drawable drawable = getResources().getDrawable(R.drawable.sex_man);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon
                // gets its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_task_age.setCompoundDrawables(drawable, null, null, null);
            } else if ("0".equals(jb.getString("sex"))) {
                Drawable drawable = getResources().getDrawable(R.drawable.sex_women);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_task_age.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.sex_unknow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_task_age.setCompoundDrawables(drawable, null, null, null);
            }
            int age = jb.getInt("age");
            // The age goes into the same TextView that carries the sex icon on its left.
            tv_task_age.setText(String.valueOf(age));

            // The server's taskId takes the place of the intent value, so later runner-list taps
            // use the id the server returned.
            this.taskId = jb.getInt("taskId");
            tv_taskId.setText(String.valueOf(taskId));

            // The value comes from the "expirationTime" key. UserData.formatTimeLose formats it
            // before a label is added in front.
            long createTime = jb.getLong("expirationTime");
            String time = UserData.formatTimeLose(createTime);
            tv_date.setText("失效时间:" + time);

            String title = jb.getString("theme");
            if (!StringUtils.isNotEmpty(title)) {
                title = "";
            }
            tv_task_title.setText(title);
            String content = jb.getString("content");
            if (!StringUtils.isNotEmpty(content)) {
                content = "";
            }
            tv_task_context.setText(content);
            // String.valueOf on a double always keeps a decimal part: 12.5 shows as "12.5" and 10
            // as "10.0".
            double price = jb.getDouble("moneys");
            tv_task_money.setText(String.valueOf(price));
            runnerNum = jb.getInt("runnerNum");
            tv_task_person_num.setText("抢单人数  " + String.valueOf(runnerNum));
            voiceUrl = jb.getString("voiceUrl");
            // getString returns the stored text, so an empty "voiceUrl" hides the button and any
            // other value shows it.
            if (!voiceUrl.isEmpty()) {
                btn_task_voice.setVisibility(View.VISIBLE);
            } else {
                btn_task_voice.setVisibility(View.GONE);
            }
            // Each entry of "taskPictures" becomes a TaskPicturesBean holding its task id, picture
            // id and URL. The adapter and grid layout are set only when there is at least one
            // picture.
            ArrayList<TaskPicturesBean> pics = new ArrayList<TaskPicturesBean>();
            JSONArray ray = jb.getJSONArray("taskPictures");
            if (ray.length() > 0) {
                for (int i = 0; i < ray.length(); i++) {
                    JSONObject oj = ray.getJSONObject(i);
                    TaskPicturesBean pic = new TaskPicturesBean();
                    int taskId = oj.getInt("taskId");
                    int taskPictureId = oj.getInt("taskPictureId");
                    String pictureUrl = oj.getString("pictureUrl");
                    pic.pictureUrl = pictureUrl;
                    pic.taskId = taskId;
                    pic.taskPictureId = taskPictureId;
                    pics.add(pic);
                }
                GNetImageAdapter adapter = new GNetImageAdapter(this, pics, pics.size());
                grid_photo.setAdapter(adapter);
                GridViewUtils.updateGridViewLayoutParams(grid_photo, 3);
            }
            // The listener is attached even when there are no pictures.
            grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    Intent intent = new Intent(OtherTaskDetailActivity.this,
                            UserTaskScanPictureActivity1.class);
                    // The viewer gets the tapped index plus one URL per child view in the grid,
                    // taken from pics in the same order.
                    position = arg2;
                    intent.putExtra("image_position", position);
                    ArrayList<String> urls = new ArrayList<String>();
                    for (int i = 0; i < arg0.getChildCount(); i++) {
                        urls.add(i, pics.get(i).pictureUrl);
                    }
                    intent.putExtra("urls", urls);
                    startActivity(intent);
                }
            });
            // The integer distance is turned into a double through its string form and then
            // formatted by StringUtils.formatScaleUnit.
            int distance = jb.getInt("distance");
            tv_task_dic.setText(StringUtils.formatScaleUnit(Double.parseDouble(distance + "")));
            isGrab = jb.getInt("isGrab");
            muserId = jb.getInt("userId");
            int taskState = jb.getInt("taskState");
            businessType = jb.getInt("businessType");
            int negotiationUserId = jb.getInt("negotiationUserId");
            // A non-zero negotiationUserId shows the negotiation block with its reason; zero hides
            // it.
            if (negotiationUserId != 0) {
               String neogoreaso = jb.getString("negotiationReason");
                int userId = jb.getInt("negotiationUserId");
                rll_neogo_wrapper.setVisibility(View.VISIBLE);
                tv_task_neogo_reason.setText(neogoreaso);
            } else {
                rll_neogo_wrapper.setVisibility(View.GONE);
            }


            // Values other than 0 and -1 show the evaluation block. For example, 1 shows it, while
            // 0 and -1 hide it.
            int expirationTime1 = jb.getInt("isEvaluation");
            if (expirationTime1 != 0&&expirationTime1!=-1) {
                //显示评论
                rll_reply_wrapper.setVisibility(View.VISIBLE);
                JSONArray array = jb.getJSONArray("evaluation");
                // Only the first entry of "evaluation" is shown. An empty array throws here, which
                // sends control to the catch and closes the screen.
                JSONObject job = array.getJSONObject(0);
                String headPortrait = job.getString("headPortrait");
                String u = job.getString("userName");
                String c = job.getString("content");
                // createTime arrives as a string and is parsed to a long before formatting; text
                // that is not a number also ends in the catch.
                String cTime = UserData.formatTimeLose(Long.parseLong(job.getString("createTime")));
                ImageLoader.getInstance().displayImage(headPortrait, img_task__reply_photo, ImgLoaderConfig.imageLoaderOptionsDefault());
                tv_task_reply_name.setText(u);
                tv_task_reply_time.setText(cTime);
                tv_task_reply_content.setText(c);
                btn_task_ok.setVisibility(View.GONE	);
            } else {
                //隐藏评论
                btn_task_ok.setVisibility(View.GONE	);
                rll_reply_wrapper.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On any parse failure the screen closes after 1000 ms rather than showing partial
            // data indefinitely.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // taskId, muserId and runnerNum used here are the values from the last loaded response.
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_task_voice:
                downVoice(voiceUrl);
                break;
            case R.id.tv_task_person_num:
                godetailRunners(taskId, muserId, runnerNum);
                break;
            case R.id.ac_task_detail_ivContactPhone:
                callMobile((String) v.getTag());
                break;

        }
    }

    public void godetailRunners(int taskId, int muserId, int num) {
        // Only the task's poster can open the runners screen; for anyone else both ids are just
        // printed to standard output.
        if (muserId == Zubu.getZubuUserId()) {
            Intent intent = new Intent(this, ReadyGrabTaskDetailActivity.class);
            intent.putExtra("taskId", taskId);
            intent.putExtra("runnerNum", runnerNum);
            startActivity(intent);
        } else {
            System.out.println(String.format("muserId:%s,UserId:%s", StringUtils.int2Str(muserId), StringUtils.int2Str(Zubu.getZubuUserId())));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void callMobile(String mobile) {
        //直接拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    private void payOrderTask(double money, String orderNo) {
        // Opens the payment selection screen. Amount and order number are passed as strings, with
        // a fixed title, text and modelType "1".
        Intent intent = new Intent(this, ActivityPaySelect.class);
        intent.putExtra("title", "支付");
        intent.putExtra("text", "代付款支付");
        intent.putExtra("money", money + "");
        intent.putExtra("orderNo", orderNo + "");
        intent.putExtra("modelType", "1");
        startActivity(intent);
    }

    private void comfirmSelectTask(int taskId, int grabSingleId, int types, int userId) {
        // Sends a GET to COMFIRMSELECT with the four ids as unquoted numbers. The progress dialog
        // is created before the call, shown in onStart, and stopped on both success and failure.
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(this);
        AbRequestParams params = new AbRequestParams();
        String data = "{\"taskId\":" + taskId + ",\"grabSingleId\":" + grabSingleId + ",\"types\":" + types + ",\"userId\":" + userId + "}";
        L.e(TAG, data);
        params.put("DATA", data);
        String url = RequestURLUtils.URL.COMFIRMSELECT;
        if (!AbAppUtil.isNetworkAvailable(this)) {
            T.id(this, getString(R.string.neterror));
        } else {
            dialog = CustomProgressDialog.createDialog(this, "提交中...");
            abHttpUtil.get(url, params,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {
                            dialog.show();
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            dialog.stop();
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            dialog.stop();
                            Log.e("确认成功", content);
                            String msg = JSON.j().getResponseMsg(content);
                            int code = JSON.j().getResponseCode(content);
                            // The server's message is shown whatever the response code.
                            T.iu(OtherTaskDetailActivity.this, msg);
                        }

                    });
        }
    }

    /*****
     * 任务只是支付
     *****/
    public void DPDialog(final double moneys, final int taskId) {
        // Shows a six-digit pay-password dialog. Its "repassword" button opens
        // UserRetrievePassword with code 0.
        final UserData data = new UserData(this);
        final Dialog dialog = new Dialog(this, R.style.SetDialog);
        dialog.setContentView(R.layout.dialog_pay_password);
        TextView pasword = (TextView) dialog.findViewById(R.id.pay_password);
        TextView money = (TextView) dialog.findViewById(R.id.money);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button repassword = (Button) dialog.findViewById(R.id.repassword);
        repassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(
                        OtherTaskDetailActivity.this,
                        UserRetrievePassword.class);
                intent.putExtra("code", 0);
                startActivity(intent);
            }

        });
        text.setText("支付金额");
        pasword.setText("请输入支付密码");
        money.setText(moneys + "");
        GridPasswordView password = (GridPasswordView) dialog.findViewById(R.id.password);
        password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onMaxLength(String psw) {

            }

            @Override
            public void onChanged(String psw) {
                System.out.println("长度=" + psw.length());
                // Nothing happens until the sixth digit is typed; then the input is compared with
                // the pay password stored in UserData.
                if (psw.length() == 6) {
                    String pay = data.getPayPassword();
                    if (psw.equals(pay)) {
                        System.out.println("密码正确");
                        System.out.println(moneys);
                        // On a match the amount is taken from the stored balance before the
                        // request is sent. For example, a balance of 50.0 and moneys of 12.5
                        // leaves 37.5. The dialog closes and completeTask runs with state 1.
                        data.setUserMoney(data.getUserMoney() - Double.valueOf(moneys));
                        dialog.dismiss();
                        completeTask(Zubu.getZubuUserId(), taskId, 1, data.getPayPassword());
                    } else {
                        Toast.makeText(OtherTaskDetailActivity.this, "支付密码不正确",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    /*********
     * DATA: {"userId":..,"taskId":..,"state":..,"payPassword":..}
     *********/
    private void completeTask(int userId, int taskId, int state, String payPassword) {
        // Sends a POST to COMPLETETASK. payPassword is the only quoted string value; the ids and
        // state go in as bare numbers.
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(this);
        AbRequestParams params = new AbRequestParams();
        String data = "{\"userId\":" + userId + ",\"taskId\":" + taskId + ",\"state\":" + state + ",\"payPassword\":\"" + payPassword + "\"}";
        // 日志中不输出支付密码
        L.e(TAG, "{\"userId\":" + userId + ",\"taskId\":" + taskId + ",\"state\":" + state + "}");
        params.put("DATA", data);
        String url = RequestURLUtils.URL.COMPLETETASK;
        if (!AbAppUtil.isNetworkAvailable(this)) {
            T.id(this, getString(R.string.neterror));
        } else {
            abHttpUtil.post(url, params,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            // A failed request is only logged, with no message to the user.
                            L.e(TAG, error.toString());
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            Log.e("确认成功", content);
                            String msg = JSON.j().getResponseMsg(content);
                            int code = JSON.j().getResponseCode(content);
                            // On success the server's message is shown as a toast, whatever the
                            // response code.
                            T.iu(OtherTaskDetailActivity.this, msg);
                        }

                    });
        }
    }

    private void negotiateRefundTask(String jsonStr) {
        // Passes the JSON text on to NeogotiateActivity and closes this screen, so pressing back
        // skips the detail page.
        Intent intent = new Intent(this, NeogotiateActivity.class);
        intent.putExtra("JSONSTR", jsonStr);
        startActivity(intent);
        finish();
    }

    public void downVoice(String url) {
        String newFilename = StringUtils.getVoiceFilePath(url);
        File file = new File(newFilename);
        // VoiceGetDocument runs on the shared thread-pool executor, so taps can start downloads in
        // parallel. On success the result is played; a failure does nothing.
        VoiceGetDocument task = new VoiceGetDocument(url, new VoiceGetDocument.Icallback() {

            @Override
            public void success(String result) {
                playVoice(result);
            }

            @Override
            public void failed(String result) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void playVoice(String url) {
        // MediaManager.repare is called once playback completes.
        MediaManager.playSound(url, new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                MediaManager.repare();
            }
        });
    }

    public void publishHandler(int userId, int taskId) {
        // Sends a GET to CANCELTASK. It uses the abHttpUtil field, which only httpGet and initData
        // assign, so it needs a detail load to have run first.
        AbRequestParams params = new AbRequestParams();
        String data = "{\"userId\":" + userId + ",\"taskId\":" + taskId + "}";
        L.e(TAG, data);
        String url = RequestURLUtils.URL.CANCELTASK;
        params.put("DATA", data);
        if (!AbAppUtil.isNetworkAvailable(this)) {
            T.id(this, getString(R.string.neterror));
        } else {
            abHttpUtil.get(url, params,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {
                            // The progress dialog is created and shown only when the request
                            // starts. Both result callbacks stop it; a failure also shows an error
                            // toast.
                            dialog = CustomProgressDialog.createDialog(OtherTaskDetailActivity.this, "提交中...");
                            dialog.show();
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            L.e(TAG, error.toString());
                            dialog.stop();
                            T.id(OtherTaskDetailActivity.this, getString(R.string.userinfoerror));
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            L.i(TAG, content);
                            dialog.stop();
                            String msg = JSON.j().getResponseMsg(content);
                            int code = JSON.j().getResponseCode(content);
                            T.iu(OtherTaskDetailActivity.this, msg);
                        }

                    });
        }
    }
}
