/*
 * Shows another user's profile, fetched by user id, and opens related screens from its rows.
 * onCreate leaves at once when no one is logged in. Otherwise it reads the target id from the
 * intent, binds the views in initViews, and starts the request in getPersonaldata. The controller
 * answers through mHandler. On the profile message the handler stores the result in the user field
 * and calls initData, which fills the views. Views must therefore be bound before the request
 * starts. The shared state is userId, set once in onCreate, and user, set only by the handler.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.adapter.MyPersonaldataGridViewAdpter;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.PersonaldataController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.customviews.RoundedImageView;

/**
 * 好友的个人资料页面，可删除好友
 */
public class MyActivityDeleteFriendPersonadata extends TitleActivity implements View.OnClickListener {

    /**
     * Shows the visitors list. onCreate also uses its post queue to schedule the scroll reset.
     */
    private GridView gridview_personadata;
    private LinearLayout mLinPersonaldataReceivingBtn;
    private LinearLayout mLinPersonaldataMytaskBtn;
    private LinearLayout mLinPersonaldataCertificaitonBtn;
    private LinearLayout mLinPerosonaldataDongtai;
    private ScrollView SrcollviewPersonaldata;

    // 头像
    private RoundedImageView mImgPersonaldataIcon;

    // 认证
    private ImageView mImgPersonaldataCertfication;

    // 姓名
    private TextView mTxtPersonaldataName;
    // 性别
    private TextView mTxtPersonaldataSex;
    // 年龄
    private TextView mTxtPersonaldataAge;
    // 等级
    private TextView mTxtPersonaldataLevle;
    // 领取的任务
    private TextView mTxtPersonaldataReceivingNum;
    // 发布的任务
    private TextView mTxtPersonaldataMytaskNum;
    // 用户ID
    private TextView mTxtPersonaldataUid;
    // 认证状态
    private TextView mTxtPersonaldataCertification;
    /**
     * Made visible in initViews, where its text view is relabelled for deleting a friend.
     */
    private LinearLayout mLinAddFriend;// 加好友的布局
    private LinearLayout mLinPerXiangce;
    private TextView mTxtAddFriends;
    private TextView mTxtPerFangkeNum;// 访客人数
    private TextView mTxtPerDaongtai;
    // 性别的图片
    private ImageView mImgSex;
    /**
     * Id of the profile being shown, read from the intent extra, or -1 when the extra is absent.
     * It goes as a string to the controller and as an extra to every child screen.
     */
    private int userId;
    /**
     * The two message codes only need to differ from each other and match the codes given to the
     * controller, since mHandler switches on msg.what.
     */
    private static final int DELETE_FRIENDS_WHAT = 12199536;
    private static final int PERSONALDATA_XINXI_WHAT = 14496854;

    /**
     * Null until the profile response arrives. initData and headImg read it.
     */
    private User user;
    /**
     * A Handler built without a Looper binds to the thread that creates it. Here that is the main
     * thread, since fields initialise when the activity is constructed, so handleMessage may touch
     * views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the type check, so the spinner is hidden for every message, even one
            // that is ignored.
            dismissProgressCircle();

            // Messages whose obj is not a Response fall through without any effect.
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;

                switch (msg.what) {

                case PERSONALDATA_XINXI_WHAT:
                    if (res.isSuccessful || res.obj != null) {
                        user = (User) res.obj;
                        initData();
                    }
                    break;
                case DELETE_FRIENDS_WHAT:
                    if (res.isSuccessful) {
                        // The result code arrives as obj and is compared by its string form.
                        // "10000" shows success and closes the screen; "10001" shows a failure
                        // toast.
                        if (res.obj.toString().equals("10000")) {
                            showToast("删除成功");
                            // Closing after a successful delete returns to the previous screen,
                            // since this profile no longer applies.
                            finish();
                        } else if (res.obj.toString().equals("10001")) {
                            showToast("删除失败");
                        } else if (res.obj.toString().equals("10004 ")) {
                            showToast("已不是好友");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initViews looks every view up in it.
        setContentView(R.layout.view_activity_personaldata);
        setTitle(getString(R.string.personaldata));

        // 如果不是登录状态，本页不允许有任何逻辑操作。
        if (!ZubuApp.isLogind()) {
            Log.e(TAG, "activity can be not null.");
            finish();
            return;
        }

        // The key must match the one the launching screen used. The -1 default is sent as is when
        // the extra is missing.
        userId = getIntent().getIntExtra("to.user.details.activity.user.id.key", -1);

        // Views are bound before the request so initData has targets when the handler calls it.
        initViews();
        getPersonaldata();// 获取个人信息
        // Posting to the grid runs the runnable on the UI thread about 50 ms later. It then
        // scrolls the outer ScrollView back to its top.
        gridview_personadata.postDelayed(new Runnable() {
            @Override
            public void run() {
                SrcollviewPersonaldata.scrollTo(0, 0);
            }
        }, 50);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only views registered in initViews reach this method.
        switch (v.getId()) {
        case R.id.txt_addfriends:
            // Without a network connection it shows a toast and returns before any request.
            if (!hasNetConnected()) {
                showToast(getString(R.string.code_failure_net_exception));
                return;
            } else {
                getDeleteFriends();
            }
            break;
        case R.id.lin_personaldata_receiving_btn:
            // 跳转到领取的任务
            onViewReceivedTaskClicked();
            break;
        case R.id.lin_personaldata_mytask_btn:
            // 跳转到发布的任务
            onViewPublishedTaskClicked();
            break;
        // initViews sets this row to GONE, so the branch only runs if the row is made visible
        // again.
        case R.id.lin_personaldata_certification_btn:
            // 跳转到认证
            Intent mIntentCertification = new Intent(MyActivityDeleteFriendPersonadata.this, MyActivityMenuCertification.class);
            startActivity(mIntentCertification);
            break;
        case R.id.lin_personaldata_mydongtai:// 他的动态
            // The news screen receives the id under the key "myNews", not the key the other
            // screens use.
            Intent mIntent = new Intent(this, MyNewsActivity.class);
            mIntent.putExtra("myNews", userId);
            startActivity(mIntent);
            break;
        case R.id.lin_personaldata_xiangce:// 相册
            // The album gets the same id key as the two task screens.
            Intent mIntent3 = new Intent(this, MyAcivityMenuXiangce.class);
            mIntent3.putExtra("to.friends.received.or.published.activity.user.id.key", userId);
            startActivity(mIntent3);
            break;
        }
    }

    /**
     * 他领取的任务的界面
     */
    private void onViewReceivedTaskClicked() {
        // Uses the same extra key as the published-task screen, so both read the id the same way.
        Intent mIntentReceived = new Intent(MyActivityDeleteFriendPersonadata.this, ReceivedTaskWithFriendsActivity.class);
        mIntentReceived.putExtra("to.friends.received.or.published.activity.user.id.key", userId);
        startActivity(mIntentReceived);
    }

    /**
     * 他发布的任务的界面
     */
    private void onViewPublishedTaskClicked() {
        Intent mIntentMytask = new Intent(MyActivityDeleteFriendPersonadata.this, PublishedTaskWithFriendsActivity.class);
        mIntentMytask.putExtra("to.friends.received.or.published.activity.user.id.key", userId);
        startActivity(mIntentMytask);
    }

    public void getDeleteFriends() {

    }

    @Override
    protected void initViews() {
        gridview_personadata = (GridView) findViewById(R.id.gridview_personaldata);
        SrcollviewPersonaldata = (ScrollView) findViewById(R.id.srcollview_personaldata);
        mImgPersonaldataIcon = (RoundedImageView) findViewById(R.id.img_personaldata_icon);
        mTxtPersonaldataName = (TextView) findViewById(R.id.txt_personaldata_name);
        mTxtPersonaldataSex = (TextView) findViewById(R.id.txt_personaldata_sex);
        mTxtPersonaldataAge = (TextView) findViewById(R.id.txt_personaldata_age);
        mImgPersonaldataCertfication = (ImageView) findViewById(R.id.img_personaldata_certification);
        mTxtPersonaldataLevle = (TextView) findViewById(R.id.txt_personaldata_level);
        mLinPersonaldataReceivingBtn = (LinearLayout) findViewById(R.id.lin_personaldata_receiving_btn);
        mLinPersonaldataMytaskBtn = (LinearLayout) findViewById(R.id.lin_personaldata_mytask_btn);
        mTxtPersonaldataReceivingNum = (TextView) findViewById(R.id.txt_personaldata_receivingtask_num);
        mTxtPersonaldataMytaskNum = (TextView) findViewById(R.id.txt_personaldata_mytask_num);
        mTxtPersonaldataUid = (TextView) findViewById(R.id.txt_personaldata_uid);
        mTxtPersonaldataCertification = (TextView) findViewById(R.id.txt_personaldata_certification);
        mLinPersonaldataCertificaitonBtn = (LinearLayout) findViewById(R.id.lin_personaldata_certification_btn);
        mLinPersonaldataCertificaitonBtn.setVisibility(View.GONE);
        mLinPerosonaldataDongtai = (LinearLayout) findViewById(R.id.lin_personaldata_mydongtai);
        mImgSex = (ImageView) findViewById(R.id.img_per_sex);
        mTxtPerFangkeNum = (TextView) findViewById(R.id.txt_perfangke_num);

        mLinAddFriend = (LinearLayout) findViewById(R.id.lin_addfriends);
        mLinAddFriend.setVisibility(View.VISIBLE);

        mLinPerXiangce = (LinearLayout) findViewById(R.id.lin_personaldata_xiangce);
        mLinPerXiangce.setOnClickListener(this);

        mTxtAddFriends = (TextView) findViewById(R.id.txt_addfriends);
        // Replaces whatever text the shared layout defines for this view.
        mTxtAddFriends.setText("删除好友");
        mTxtAddFriends.setOnClickListener(this);

        mLinPersonaldataReceivingBtn.setOnClickListener(this);
        mLinPersonaldataMytaskBtn.setOnClickListener(this);
        mLinPersonaldataCertificaitonBtn.setOnClickListener(this);
        mLinPerosonaldataDongtai.setOnClickListener(this);

        mTxtPerDaongtai = (TextView) findViewById(R.id.txt_per_dongtai);
        mTxtPerDaongtai.setText("他的动态");

    }

    @Override
    protected void initSetting() {
        mTxtPersonaldataName.setText(ZubuApp.getUser_2().getUserName());

        // trim() applies to the empty literal, not to the number. The concatenation just turns the
        // int into text, so id 42 becomes "42".
        mTxtPersonaldataUid.setText(ZubuApp.getUser_2().getUserId() + "".trim());
        if (ZubuApp.getUser_2().getSex() == 0) {
            mTxtPersonaldataSex.setText("未设置");
        } else if (ZubuApp.getUser_2().getSex() == 1) {
            mTxtPersonaldataSex.setText("男");
        } else {
            mTxtPersonaldataSex.setText("女");
        }
        if (ZubuApp.getUser_2().isUserAuth()) {
            mImgPersonaldataCertfication.setImageResource(R.drawable.img_yirenzheng);
            mTxtPersonaldataCertification.setText("已认证");
        } else {
            mImgPersonaldataCertfication.setImageResource(R.drawable.img_weirenzheng);
            mTxtPersonaldataCertification.setText("未认证");
        }

        mTxtPersonaldataAge.setText(ZubuApp.getUser_2().getAge() + "岁");
        mTxtPersonaldataLevle.setText(ZubuApp.getUser_2().getGrade() + "".trim());

        mTxtPersonaldataReceivingNum.setText(ZubuApp.getUser_2().getReceiveTaskNum() + "".trim());
        mTxtPersonaldataMytaskNum.setText(ZubuApp.getUser_2().getSendTaskNum() + "".trim());

        headImg();

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

        // A null or empty name both show the "未设置" placeholder.
        if (user.getUserName() != null && !user.getUserName().equals("")) {
            mTxtPersonaldataName.setText(user.getUserName());
        } else {
            mTxtPersonaldataName.setText("未设置");
        }

        mTxtPersonaldataUid.setText(user.getUserId() + "".trim());
        // Sex code 0 means unset and 1 male; any other value is treated as female.
        if (user.getSex() == 0) {
            mTxtPersonaldataSex.setText("未设置");
        } else if (user.getSex() == 1) {
            mTxtPersonaldataSex.setText("男");
            mImgSex.setImageResource(R.drawable.img_nanyonghu);
        } else {
            mTxtPersonaldataSex.setText("女");
            mImgSex.setImageResource(R.drawable.img_nanyonghu);
        }
        if (user.isUserAuth()) {
            mImgPersonaldataCertfication.setImageResource(R.drawable.img_yirenzheng);
            mTxtPersonaldataCertification.setText("已认证");
        } else {
            mImgPersonaldataCertfication.setImageResource(R.drawable.img_weirenzheng);
            mTxtPersonaldataCertification.setText("未认证");
        }

        // The age gets the "岁" suffix: 25 becomes "25岁".
        mTxtPersonaldataAge.setText(user.getAge() + "岁");
        mTxtPersonaldataLevle.setText(user.getGrade() + "".trim());
        mTxtPersonaldataReceivingNum.setText(user.getReceiveTaskNum() + "".trim());
        mTxtPersonaldataMytaskNum.setText(user.getSendTaskNum() + "".trim());

        headImg();

        /****************** 访客人数和gridview的赋值 ****************************************/
        if (user.getVisitor() != null && user.getVisitor().size() > 0) {
            mTxtPerFangkeNum.setText(user.getVisitor().size() + "个人");
            // A new adapter is built from the list on every initData call and replaces any earlier
            // one.
            MyPersonaldataGridViewAdpter mAdpter = new MyPersonaldataGridViewAdpter(user.getVisitor(), this);
            gridview_personadata.setAdapter(mAdpter);
        }

    }

    /**
     * 加载头像
     */

    public void headImg() {
        // 加载头像
        if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
            ImageLoader.getInstance().displayImage(user.getUserIcon(), mImgPersonaldataIcon);
        } else {
            mImgPersonaldataIcon.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getPersonaldata() {

        Log.e(TAG, "请你妹 >>>>>>>> ");
        // Hidden again by mHandler when any message arrives.
        showProgressCircle();
        // The controller posts its Response to mHandler under PERSONALDATA_XINXI_WHAT. It is given
        // the target id and the logged-in user's id, both as strings, plus the profile URL.
        new PersonaldataController()
                .personaldataFriendsConteroller(
                        mHandler,
                        PERSONALDATA_XINXI_WHAT,
                        userId + "".trim(),
                        ZubuApp.getUser_2().getUserId() + "",
                        Constent.Urls.PERSONALDATA_URL);
    }
}
