/*
 * Shows the details of a task the signed-in user has received, starting from the Task passed in
 * the launching intent and then replacing it with a fresh copy from the server. A pull-to-refresh,
 * also started automatically, asks TaskController for the details. Replies come back through
 * WeakHandler as messages keyed by the HANDLER_* codes and flow into onTaskDetailsObtained, which
 * stores the task and re-renders through initData. The visible buttons and labels depend on the
 * task's category and state. A slide-up "more" panel, laid over the whole window, offers cancel or
 * delete, report and dismiss, and finished cancels and deletes are announced through local
 * broadcasts.
 */
package com.privinia.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.hunxin.applib.utils.UserTable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.ui.customviews.CustomStrokeTextView;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.AlphaEvaluator;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.TimeFormat;
import com.privinia.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as its own pull-to-refresh handler and click listener, so every view registered in
 * initViews and initListener is handled by the single onClick switch on view id.
 */
public class TaskDetailsForMeReceivedTaskActivity extends TitleActivity implements PtrHandler, View.OnClickListener {
    /**
     * Message codes handed to TaskController and matched in WeakHandler.handleMessage, so each
     * must differ from the other HANDLER_* codes.
     */
    private static final int HANDLER_GET_TASK_DETAILS = 52436; //取任务详情
    /**
     * Request code used by toPay when it opens the payment-method screen.
     */
    private static final int REQUEST_CODE_PAY = 65432; //去付款
    /**
     * Request code used when onClick opens the comment screen.
     */
    private static final int REUQEST_CODE_COMMENT_TASK = 101; //评论任务

    private TextView tvPublishUserName, tvTaskDateDetails, tvTaskTitle, tvTaskContent, tvTaskStartAddress,
            tvTaskTargetAddress, tvTaskDistance, tvState;
    private ImageView ivPublishUserHeaderIcon, ivPublishUserIsAuthed, ivPublishUserLevel,
            ivCallPhone, ivSendMessage;
    private LinearLayout llImgContainer;

    //title
    private TextView tvRightText;
    /**
     * Id given to the title view built in code so onClick can match it. It must not equal any
     * resource id handled in the same switch.
     */
    private static final int TITLE_RIGHT_TEXT_ID = 837889; //随便给一个
    private ScrollView scrollViewContainer;

    //缴纳全款
    private CustomStrokeTextView to_pay;

    //下拉刷新
    private PtrFrameLayout refreshLayout;

    //当前显示的任务
    private Task mTask;

    //更多
    private View vgMore;
    /**
     * Scrim behind the panel. Its background colour is animated and tapping it closes the panel.
     */
    private View moreBackground; //更多界面的背景
    private LinearLayout moreContentContainer; //更多内容的容器
    private TextView tvMoreCancelTask; //更多取消任务
    private TextView tvReportTask; //更多=举报
    private TextView tvCancel; //更多=取消

    //服务器的返回结果
    private static final int HANDLER_WHAT_CANCEL_TASK = 34934; //取消任务
    private static final int HANDLER_WHAT_REPORT_TASK = 1893; //举报任务
    private static final int HANDLER_WHAT_DELETE_TASK = 13420928; //删除任务

    /**
     * Created lazily by initHandlerAndTaskController, together with mTaskController, the first
     * time a server request is made.
     */
    private WeakHandler mHandler;
    private TaskController mTaskController;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Without this extra the activity finishes before any layout is set, so none of the view
        // fields are initialised in that case.
        mTask = (Task) getIntent().getSerializableExtra("to.task.info.activity.task.key");
        if (mTask == null) {
            Log.e(TAG, "task is null .");
            finish();
        } else {
            // initViews must run before initData and initListener because both use the view
            // fields.
            setContentView(R.layout.activity_task_details_for_me_received_task);
            initViews();
            initData();
            initListener();
        }
    }

    /**
     * Builds the "more" entry in code instead of in the layout, at 15sp with 10dp padding on every
     * side. It is pinned to the end of the title bar and centred vertically.
     */
    private void initTitleRightTextView() {
        tvRightText = new TextView(this);
        tvRightText.setTextColor(Color.WHITE);
        tvRightText.setText(R.string.more);
        tvRightText.setId(TITLE_RIGHT_TEXT_ID);
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = ViewUtils.dp2Pix(10);
        tvRightText.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addViewToTitleContainer(tvRightText, params);
    }

    @Override
    protected void initViews() {
        ivPublishUserHeaderIcon = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_received_task_user_header_icon); //用户头像
        tvPublishUserName = (TextView) findViewById(R.id.tv_activity_task_details_for_me_received_task_publish_user_name); //用户名字
        ivPublishUserIsAuthed = (ImageView) findViewById(R.id.iv_activity_task_details_for_me_received_task_publish_user_is_authed); //是否认证
        ivPublishUserLevel = (ImageView) findViewById(R.id.iv_activity_task_details_for_me_received_task_publish_user_level); //用户等级
        ivCallPhone = (ImageView) findViewById(R.id.iv_activity_task_details_for_me_received_task_call_phone); //打电话
        ivSendMessage = (ImageView) findViewById(R.id.iv_activity_task_details_for_me_received_task_send_message); //发消息
        to_pay = (CustomStrokeTextView) findViewById(R.id.to_pay);
        to_pay.setOnClickListener(this);
        tvState = (TextView) findViewById(R.id.tv_activity_task_details_for_me_received_task_state); //状态
        tvTaskDateDetails = (TextView) findViewById(R.id.tv_activity_task_details_for_me_received_task_details_date); //任务发布的日期
        tvTaskTitle = (TextView) findViewById(R.id.tv_activity_details_for_me_received_task_title); //任务标题
        tvTaskContent = (TextView) findViewById(R.id.tv_activity_task_details_for_me_received_task_content); //任务内容
        tvTaskStartAddress = (TextView) findViewById(R.id.tv_activity_details_for_me_received_task_start_address); //任务起始位置
        tvTaskTargetAddress = (TextView) findViewById(R.id.tv_activity_details_for_me_received_task_targetaddress); //任务目标位置
        tvTaskDistance = (TextView) findViewById(R.id.tv_activity_details_for_me_received_task_distance2); //任务的距离
        llImgContainer = (LinearLayout) findViewById(R.id.ll_activity_details_for_me_received_task_imgs_container); //图片的容器
        refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_activity_task_details_for_me_received_ptr);
        scrollViewContainer = (ScrollView) findViewById(R.id.scroll_view_activity_details_for_me_received_task);
        //title
        initTitleRightTextView();

        //更多
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Inflated with the decor view as parent only for its layout params and added explicitly
        // below. It therefore covers the whole window, title included, and starts INVISIBLE so it
        // blocks nothing until showMore runs.
        vgMore = getLayoutInflater().inflate(R.layout.view_received_more, decor, false);
        vgMore.setVisibility(View.INVISIBLE);
        moreBackground = vgMore.findViewById(R.id.fl_view_received_task_more_task_background);
        moreContentContainer = (LinearLayout) vgMore.findViewById(R.id.ll_view_received_task_more_content_container);
        tvMoreCancelTask = (TextView) vgMore.findViewById(R.id.tv_view_received_task_more_cancel_task);
        tvReportTask = (TextView) vgMore.findViewById(R.id.tv_view_received_task_more_report_task);
        tvCancel = (TextView) vgMore.findViewById(R.id.tv_view_received_task_more_cancel);
        decor.addView(vgMore);

        //下拉刷新
        initRefreshLayout();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        // The header draws the app_name_words string as its animation. Registering it as a UI
        // handler lets it follow the pull progress.
        StoreHouseHeader storeHouseHeader = new StoreHouseHeader(activity);
        storeHouseHeader.setTextColor(0xFFE50150);
        storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));
        storeHouseHeader.initWithString(getString(R.string.app_name_words));
        refreshLayout.setHeaderView(storeHouseHeader);
        refreshLayout.addPtrUIHandler(storeHouseHeader);
        // The header closes in 500 ms, and the loading state stays for at least 500 ms even when
        // the reply is faster.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setLoadingMinTime(500);
        // The automatic refresh is posted with a 100 ms delay, so it runs from the message queue
        // after onCreate returns rather than during setup.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    protected void initSetting() {

    }

    /**
     * 去选择付款方式
     */
    private void toPay() {
        // The same task is sent as a Parcelable here but as a Serializable elsewhere, so Task must
        // implement both or the cast throws. The task number also travels as its own extra, and
        // the true flag goes under the is-pay key.
        Intent intent = new Intent(this, ChoicePayMethodActivity.class);
        intent.putExtra("to.pay.method.choice.activity.key", (Parcelable) mTask);
        intent.putExtra("task_num", mTask.getTaskNum());
        intent.putExtra("to.pay.method.choice.activity.is.pay.key", true);
        startActivityForResult(intent, REQUEST_CODE_PAY);
        // Finishing right after launching takes this screen off the back stack.
        finish();
    }

    @Override
    protected void initListener() {
        // Pulls are routed to checkCanDoRefresh and onRefreshBegin. autoRefresh fetches server
        // details straight away, so the intent's copy is shown only until the reply arrives.
        refreshLayout.setPtrHandler(this);
        refreshLayout.autoRefresh(true);
        //title
        tvRightText.setOnClickListener(this);

        //更多
        tvCancel.setOnClickListener(this);
        moreBackground.setOnClickListener(this);
        tvMoreCancelTask.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvReportTask.setOnClickListener(this);

        ivCallPhone.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        ivPublishUserHeaderIcon.setOnClickListener(this);
        // The date view doubles as a "view comment" link in state 4, so it needs a listener too.
        tvTaskDateDetails.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //用户信息
        User user = mTask.getUser();
        ImageLoader.getInstance().displayImage(user.getUserIcon(), ivPublishUserHeaderIcon);
        tvPublishUserName.setText(user.getUserName());
        ivPublishUserLevel.setImageResource(getGradeResId(user.getGrade()));
        // Authentication is shown through the badge's enabled state rather than its visibility.
        ivPublishUserIsAuthed.setEnabled(user.isUserIsAuthed()); //是否认证
        tvTaskTitle.setText(mTask.getTaskName());
        tvTaskContent.setText(mTask.getTaskText());
        //地址
        tvTaskStartAddress.setText(mTask.getTaskStartAddress().location);
        tvTaskTargetAddress.setText(mTask.getTaskDestinationAddress().location);
        //与发布者之间的距离
        double intDistance = mTask.getDistanceOfPublishTaskPointAndReceivedUser();
        String distance;
        if (intDistance < 1000) {
            distance = String.format(getString(R.string.distance_m), intDistance);
        } else {
            distance = String.format(getString(R.string.distance_km), intDistance / 1000);
        }
        tvTaskDistance.setText(distance);
        //日期格式化显示
        tvTaskDateDetails.setText(TimeFormat.taskDisplayTimeFormat(mTask));
        //图片
        displayTaskImages();
        //调整布局
        adjustView();
    }

    /**
     * 显示右上角的更多
     */
    private void showMore() {
        // Fades the scrim from transparent to half-opaque black while sliding the content up from
        // its measured height to 0, both over 400 ms. Before the panel has been measured that
        // height is 0, so there is no slide.
        ObjectAnimator backgroundGroundAnim = ObjectAnimator.ofObject(moreBackground, "backgroundColor",
                new AlphaEvaluator(), 0, 0x80000000);
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(moreContentContainer,
                View.TRANSLATION_Y, moreContentContainer.getMeasuredHeight(), 0);
        AnimatorSet set = new AnimatorSet().setDuration(400);
        set.playTogether(backgroundGroundAnim, contentAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible only when the animation starts, so the panel appears together with
                // its first frame.
                vgMore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * 隐藏更多布局
     */
    private void dismissMore() {
        // Reverse of showMore: the scrim fades out and the content slides down by its measured
        // height over 400 ms.
        ObjectAnimator backgroundGroundAnim = ObjectAnimator.ofObject(moreBackground, "backgroundColor",
                new AlphaEvaluator(), 0x80000000, 0);
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(moreContentContainer,
                View.TRANSLATION_Y, 0, moreContentContainer.getMeasuredHeight());
        AnimatorSet set = new AnimatorSet().setDuration(400);
        set.playTogether(backgroundGroundAnim, contentAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end, so the exit animation stays visible while it plays.
                vgMore.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    //显示图片
    private void displayTaskImages() {
        // initData runs again after every refresh and cancel, so old thumbnails are cleared first
        // to avoid duplicates.
        llImgContainer.removeAllViews();
        // The image list is read without a null check. An empty list simply leaves the container
        // empty.
        ArrayList<String> taskImgAddress = mTask.getImgs();
        int count = taskImgAddress.size();
        for (int i = 0; i < count; i++) {
            String address = taskImgAddress.get(i);
            ImageView iv = createImageView();
            llImgContainer.addView(iv);
            ImageLoader.getInstance().displayImage(address, iv);
            //监听
            iv.setOnClickListener(new OnTaskImageClickedListener(i, taskImgAddress));
        }
    }

    //创建一个圆角图片
    private ImageView createImageView() {
        // An 80dp square thumbnail with 8dp rounded corners and center-crop scaling. Its 10dp
        // left, top and bottom margins space the row out, with no right margin.
        RoundedImageView iv = new RoundedImageView(this);
        int margin = ViewUtils.dp2Pix(10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dp2Pix(80),
                ViewUtils.dp2Pix(80));
        params.leftMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        iv.setCornerRadius(ViewUtils.dp2Pix(8) * 1.0f);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(params);
        return iv;
    }

    /**
     * 删除该任务成功
     */
    private void onTaskDeleted(Task task) {
        // Receivers in this process registered for this action get the deleted task under
        // "task_key" before the screen closes.
        Intent intent = new Intent("action.received.task.for.me.delete.task");
        intent.putExtra("task_key", (Serializable) task);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    //打电话
    private void callPhone() {
        // With no user the dialled number becomes "tel:0". ACTION_CALL dials directly, which
        // Android allows only with the call-phone permission.
        User user = mTask.getUser();
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + (user == null ? 0L : user.getPhone())));
        startActivity(intent);
    }

    /**
     * Does nothing when the task has no user. Otherwise the user is cached in UserTable before the
     * chat screen opens.
     */
    private void sendMessage() {
        User user = mTask.getUser();
        if (user != null) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("to.chat.activity.user.key", user);
            UserTable.getInstance().putUserToCache(user);
            startActivity(intent);
        }
    }
    /**
     * Layout for category 0. Each case touches only the views it lists, and the others keep their
     * values from the layout or an earlier pass. For example, hiding the menu entry in state 3 for
     * a task whose isSelf is not 1 is not undone by a later state.
     */
    private void adjustBuyView() {
        switch (mTask.getTaskState()) {
            // State 1 shows the pay button and the orange timing text, and renames the menu entry
            // to the pay text.
            case 1:
                setTitle(mTask.getTaskName());
                to_pay.setVisibility(View.VISIBLE);
                tvTaskDateDetails.setGravity(Gravity.RIGHT);
                tvTaskDateDetails.setTextColor(0xFFEB6100); //未付款字体颜色为橙色
                tvTaskDateDetails.setText(TimeFormat.taskDisplayTimeFormat(mTask)); //未付款倒计时
                tvMoreCancelTask.setText(R.string.to_pay); //去付款
                break;
            case 3:
                // In state 3 the pay button reads "confirm and finish" only when isSelf is 1.
                // onClick then sends that press to toPay, because the comment path needs isSelf 0.
                if (mTask.getIsSelf() == 1) {
                    to_pay.setVisibility(View.VISIBLE);
                    to_pay.setText("确认并完成");
                    setTitle(mTask.getTaskName());
                    tvState.setVisibility(View.VISIBLE);
                    tvTaskDateDetails.setGravity(Gravity.RIGHT);
                    tvTaskDateDetails.setTextColor(0xFFEB6100);
                    tvTaskDateDetails.setText(TimeFormat.taskDisplayTimeFormat(mTask));
                    tvMoreCancelTask.setText(R.string.cancel);
                } else {
                    to_pay.setVisibility(View.GONE);  //隐藏
                    tvMoreCancelTask.setVisibility(View.GONE);  //隐藏
                }
                break;
            // State 4 turns the menu entry into delete and the date view into a centred "view
            // comment" link that onClick handles.
            case 4:
                setTitle(mTask.getTaskName());
                tvMoreCancelTask.setText(R.string.delete);
                tvState.setVisibility(View.GONE);
                tvTaskDateDetails.setGravity(Gravity.CENTER);
                tvTaskDateDetails.setTextColor(getResources().getColor(R.color.main_color));
                tvTaskDateDetails.setText(R.string.view_comment);
                to_pay.setVisibility(View.GONE);
                break;
            // State 5 is the state onTaskCanceled sets locally. It shows the canceled label and
            // hides the pay button.
            case 5:
                setTitle(mTask.getTaskName());
                tvState.setVisibility(View.GONE);
                tvTaskDateDetails.setGravity(Gravity.CENTER);
                tvTaskDateDetails.setTextColor(getResources().getColor(R.color.main_color));
                tvTaskDateDetails.setText(R.string.canceled);
                //付款不用出现
                to_pay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Layout for any category other than 0, with the same states as adjustBuyView but different
     * button rules.
     */
    private void adjustSellView() {
        switch (mTask.getTaskState()) {
            case 1:
                to_pay.setVisibility(View.VISIBLE);
                tvTaskDateDetails.setGravity(Gravity.RIGHT);
                tvTaskDateDetails.setTextColor(0xFFEB6100); //未付款字体颜色为橙色
                tvTaskDateDetails.setText(TimeFormat.taskDisplayTimeFormat(mTask)); //未付款倒计时
                tvMoreCancelTask.setText(R.string.to_pay); //去付款
                break;
            case 3:
                to_pay.setVisibility(View.GONE);
                setTitle(mTask.getTaskName());
                tvState.setVisibility(View.VISIBLE);
                tvTaskDateDetails.setGravity(Gravity.RIGHT);
                tvTaskDateDetails.setTextColor(0xFFEB6100);
                tvTaskDateDetails.setText(TimeFormat.taskDisplayTimeFormat(mTask));
                tvMoreCancelTask.setText(R.string.cancel);
                // In state 3 the button shows "confirm and comment" only when isSelf is not 1.
                // This matches onClick, which opens the comment screen for isSelf 0 in state 3.
                if (mTask.getIsSelf() == 1) {
                    to_pay.setVisibility(View.GONE);  //隐藏
                } else {
                    to_pay.setText("确认并评论");
                    to_pay.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                setTitle(mTask.getTaskName());
                tvMoreCancelTask.setText(R.string.delete);
                tvState.setVisibility(View.GONE);
                tvTaskDateDetails.setGravity(Gravity.CENTER);
                tvTaskDateDetails.setTextColor(getResources().getColor(R.color.main_color));
                tvTaskDateDetails.setText(R.string.view_comment);
                to_pay.setVisibility(View.GONE);
                // The text changes while the button stays hidden.
                to_pay.setText("查看评论");
                break;
            case 5:
                setTitle(mTask.getTaskName());
                tvState.setVisibility(View.GONE);
                tvTaskDateDetails.setGravity(Gravity.CENTER);
                tvTaskDateDetails.setTextColor(getResources().getColor(R.color.main_color));
                tvTaskDateDetails.setText(R.string.canceled);
                //付款不用出现
                to_pay.setVisibility(View.GONE);
            // State 5 falls through to default, which only breaks.
            default:
                break;
        }
        // Sets the title for every state, including ones no case handles.
        setTitle(mTask.getTaskName());
    }

    /**
     * 调整布局如隐藏显示
     */
    private void adjustView() {
        // Category 0 selects the buy layout, and any other value selects the sell layout.
        if (mTask.getTaskCategory() == 0) {
            adjustBuyView();
        } else {
            adjustSellView();
        }
    }

    //是否显示刷新
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only while the scroll view is at its top. The check uses
        // scrollViewContainer rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollViewContainer, header);
    }

    //得到任务详情
    private void onTaskDetailsObtained(Task task) {
        // Later actions use the server's copy of the task. initData then re-renders everything
        // from it.
        mTask = task;
        initData();
    }

    //初始化handler 和 taskController
    private void initHandlerAndTaskController() {
        // Both objects are created once and reused. The controller gets the handler, so each reply
        // comes back as a message with the code given in the request.
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        if (mTaskController == null) {
            mTaskController = new TaskController(this, mHandler);
        }
    }

    //刷新开始
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When nobody is logged in the refresh ends at once so the header closes. Otherwise
        // WeakHandler completes it when the reply arrives.
        if (ZubuApp.isLogind()) {
            initHandlerAndTaskController();
            mTaskController.getTaskDetails(ZubuApp.getUser_2().getUserId(), mTask.getTaskId(),
                    HANDLER_GET_TASK_DETAILS);
        } else {
            frame.refreshComplete(); //刷新结束
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The "more" entries and the pay button share this switch with the
        // page's own views.
        switch (v.getId()) {
            case TITLE_RIGHT_TEXT_ID: //显示更多
                showMore();
                break;
            case R.id.iv_activity_task_details_for_me_received_task_call_phone: //打电话
                callPhone();
                break;
            case R.id.iv_activity_task_details_for_me_received_task_send_message: //发消息
                sendMessage();
                break;
            case R.id.iv_activity_task_details_for_home_received_task_user_header_icon: //发布者头像
                onUserHeaderClicked(mTask.getUser());
                break;
            case R.id.tv_activity_task_details_for_me_received_task_details_date:
                // Only state 4 reacts: it opens the comments if the task has been commented on,
                // and otherwise shows a toast.
                switch (mTask.getTaskState()) {
                    case 4: //已完成 查看评论
                        if (mTask.isComment()) {
                            viewTaskComment();
                        } else {
                            ShowToast.showShort(this, getString(R.string.task_not_comment));
                        }
                        break;
                }
                break;

            //更多
            case R.id.fl_view_received_task_more_task_background: //点击背景 事件
            // Tapping the scrim and the cancel entry both just close the panel, through the case
            // fall-through.
            case R.id.tv_view_received_task_more_cancel: //取消
                dismissMore();
                break;
            case R.id.tv_view_received_task_more_cancel_task: //取消任务
                // The panel closes first. State 3 cancels the task, state 4 deletes it, and any
                // other state does nothing more.
                dismissMore();
                switch (mTask.getTaskState()) {
                    case 3: //未完成 取消任务
                        onCancelTaskClicked();
                        break;
                    case 4: //已完成 删除任务
                        onDeleteClicked();
                        break;
                }
                break;
            case R.id.tv_view_received_task_more_report_task: //举报任务
                dismissMore();
                onReportClicked();
                break;
            case R.id.to_pay: //全款支付，或评论
                // Only isSelf 0 with state 3 opens the comment screen, passing the task, its
                // number and the runners number, then finishing. Every other combination falls
                // through to toPay; for example, isSelf 1 in state 3 goes to payment.
                if (mTask.getIsSelf()==0){
                    if(mTask.getTaskState()==3){
                        Intent intent=new Intent(this,PublishCommentTaskActivity.class);
                        intent.putExtra("to.publish.comment.task.task.key",(Serializable)mTask);
                        intent.putExtra("taskNum",mTask.getTaskNum());
                        intent.putExtra("RunnersNum",mTask.getRunnersNum());
                        startActivityForResult(intent, REUQEST_CODE_COMMENT_TASK);
                        finish();
                        break;
                    }
                }
                 toPay();
                 break;
        }
    }

    //查看已经评论的评论
    private void viewTaskComment() {
        Intent intent = new Intent(this, ViewTaskCommentActivity.class);
        intent.putExtra("to.view.task.comments.activity.task.key", (Serializable) mTask);
        startActivity(intent);
    }

    //删除任务
    private void onDeleteClicked() {
        if (mTask != null) {
            initHandlerAndTaskController();
            // The reply arrives as HANDLER_WHAT_DELETE_TASK. Unlike cancel, no progress circle is
            // shown.
            mTaskController.deleteTask(1, mTask, HANDLER_WHAT_DELETE_TASK);
        }
    }

    //取消任务按钮
    private void onCancelTaskClicked() {
        // The progress circle is dismissed by WeakHandler on the cancel reply, whether it succeeds
        // or fails.
        showProgressCircle();
        initHandlerAndTaskController();
        mTaskController.cancelMyReceivedTask(ZubuApp.getUser_2().getUserId(), mTask.getTaskId(),
                HANDLER_WHAT_CANCEL_TASK);
    }

    //举报
    private void onReportClicked() {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("to.report.activity.task.key", (Serializable) mTask);
        startActivity(intent);
    }

    //取消任务成功
    private void onTaskCanceled() {
        // Starts a reload, but also sets state 5 locally and re-renders so the canceled layout
        // shows at once. The state is set before the task is added to the intent, so the broadcast
        // carries state 5.
        refreshLayout.autoRefresh(true);
        Intent intent = new Intent("action.task.state.changed");
        mTask.setTaskState(5);
        initData();
        intent.putExtra("task_key", (Serializable) mTask);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //任务图片被点击的监听
    private class OnTaskImageClickedListener implements View.OnClickListener {
        /**
         * Index of the tapped image within mAddress, used as the gallery's starting position.
         */
        private final int mPosition;
        private final ArrayList<String> mAddress;

        public OnTaskImageClickedListener(int position, ArrayList<String> address) {
            mPosition = position;
            mAddress = address;
        }

        @Override
        public void onClick(View v) {
            showPictures(mAddress, mPosition);
        }
    }

    /**
     * A static class holding only a weak reference, so pending replies do not keep a finished
     * activity alive. Replies that arrive after the activity has been collected are dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<TaskDetailsForMeReceivedTaskActivity> outClassRef;

        public WeakHandler(TaskDetailsForMeReceivedTaskActivity outClassObj) {
            outClassRef = new WeakReference<>(outClassObj);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskDetailsForMeReceivedTaskActivity outClassObj = outClassRef.get();
            // Messages whose obj is not a Response are ignored.
            if (outClassObj != null && msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_GET_TASK_DETAILS:
                        // The refresh is completed on every detail reply, successful or not, so
                        // the header always closes.
                        if (outClassObj.refreshLayout != null) {
                            outClassObj.refreshLayout.refreshComplete();
                        }
                        if (res.isSuccessful) {
                            Task task = (Task) res.obj;
                            // On failure the current task and views stay as they were.
                            outClassObj.onTaskDetailsObtained(task);
                        }
                        break;
                    case HANDLER_WHAT_CANCEL_TASK:
                        outClassObj.dismissProgressCircle();
                        if (res.isSuccessful) {
                            outClassObj.onTaskCanceled();
                        } else {
                            outClassObj.showToast(outClassObj.getString(R.string.handle_failure));
                        }
                        break;
                    case HANDLER_WHAT_REPORT_TASK:
                        outClassObj.dismissProgressCircle();
                        if (res.isSuccessful) {
                            outClassObj.showToast(outClassObj.getString(R.string.handle_successful));
                        } else {
                            outClassObj.showToast(outClassObj.getString(R.string.handle_failure));
                        }
                        break;
                    case HANDLER_WHAT_DELETE_TASK:
                        if (res.isSuccessful) {
                            // The task broadcast is the one returned in the response, not mTask.
                            outClassObj.onTaskDeleted((Task) res.obj);
                        } else {
                            Log.e(TAG, "删除任务失败");
                            outClassObj.showToast(outClassObj.getString(R.string.delete_failure));
                        }
                        break;
                }
            }
        }
    }
}
