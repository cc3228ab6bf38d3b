/*
 * Shows the details of one task the current user published, lets the user act on it according to
 * its state, and keeps it current through pull-to-refresh. The Task arrives as an intent extra in
 * onCreate. initTaskData fills every widget from it, and adjustViews picks labels and visibility
 * from the task's category and state number. Server calls go through a lazily created
 * TaskController whose replies come back to TaskHandler, which dispatches on the message code; a
 * details reply replaces mTask and re-runs initTaskData. Results from child screens arrive in
 * onActivityResult, and local state changes are announced to other screens with local broadcasts
 * under "action.task.state.changed".
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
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
import com.privinia.ui.customviews.RoundedImageView;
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
 * 替人发布任务中任务详情的界面
 */
public class TaskDetailsForMePublishTaskActivity extends TitleActivity implements View.OnClickListener, PtrHandler {
    /**
     * 抢单人数
     */
    private LinearLayout lin_grab_one_number;
    /**
     * Shows the runner count with a "人" suffix. It and its row are looked up in initTaskData
     * rather than initViews, so the row's click listener is also set there, again on every render.
     */
    private TextView tv_grab_one_number;
    /**
     * 刷新布局
     */
    private PtrFrameLayout refreshLayout;
    /**
     * 包含所有子View的ScrollView，下拉刷新要用到
     */
    private ScrollView scrollViewContainer;
    /**
     * 右上角的文本控件
     */
    private TextView tvRightText;
    /**
     * 包含任务发布者信息的View
     */
    private ViewGroup vgPublishUserBar;
    /**
     * 发布者头像
     */
    private ImageView ivPublishUserIcon;
    /**
     * 发布者名字
     */
    private TextView tvPublishUserName;
    /**
     * 发布者是否通过认证
     */
    private ImageView ivPublishUserIsAuth;
    /**
     * 发布者的等级
     */
    private ImageView ivPublishUserLevel;
    /**
     * 发布者任务发布时间，天，例如 18日
     */
    private TextView tvPublishTaskTimeDay;
    /**
     * 发布者任务发布时间，分钟，如12:36
     */
    private TextView tvMinute;
    /**
     * State marker that adjustBuyView and adjustSellView make visible only for state 4 and hide
     * for every other state they handle.
     */
    private TextView tvDone;
    /**
     * 打电话给任务接受人按钮
     */
    private ImageView ivCallPhone;
    /**
     * 发送消息给任务接受人按钮
     */
    private ImageView ivSendMessage;
    /**
     * 任务的金额控件
     */
    private TextView tvTaskMoney;
    /**
     * 任务的名称控件
     */
    private TextView tvTaskName;
    /**
     * 任务的内容控件
     */
    private TextView tvTaskContent;
    /**
     * 始发地址控件
     */
    private TextView tvStartAddress;
    /**
     * 目的地址控件
     */
    private TextView tvTargetAddress;
    /**
     * 发布任务的地方于最终接受任务的人之间距离的控件
     */
    private TextView tvTaskDistance;
    /**
     * 装任务照片的容器
     */
    private LinearLayout llImgContainer;
    /**
     * 确认任务完成按钮
     */
    private TextView tvConfirm;
    /**
     * 包含最终接受任务的人的信息的容器
     */
    private ViewGroup vgReceivedTaskUserContainer;
    /**
     * 最终接受任务人的头像
     */
    private ImageView ivReceivedUserIcon;
    /**
     * 最终接受任务人是否通过认证
     */
    private ImageView ivReceivedUserIsAuthed;
    /**
     * 最终接受任务人的等级
     */
    private ImageView ivReceivedUserLevel;
    /**
     * 最终接受任务人的名字
     */
    private TextView tvReceivedUserName;
    /**
     * 任务状态说明文本
     */
    private TextView tvComments;
    /**
     * 状态容器的顶端线
     */
    private View viewStateContainerTopLine;
    /**
     * Created on first need by initHandlerAndTaskController and handed to the TaskController, so
     * the replies to the controller requests made here come back to handleMessage below.
     */
    private TaskHandler mHandler;
    /**
     * Static, so it holds no implicit reference to the activity; the weak reference lets the
     * activity be collected while a request is pending, and a reply that arrives after that is
     * dropped.
     */
    private static final class TaskHandler extends Handler{
        WeakReference<TaskDetailsForMePublishTaskActivity> outerClassRef;

        public TaskHandler(TaskDetailsForMePublishTaskActivity taskActivity){
            outerClassRef = new WeakReference<TaskDetailsForMePublishTaskActivity>(taskActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskDetailsForMePublishTaskActivity outClassObj = outerClassRef.get();
            // A reply is ignored when the activity is gone or msg.obj is not a Response, so each
            // request made here must bring back a Response to have any effect on the screen.
            if(outClassObj != null && msg.obj instanceof Response){
                final Response res = (Response)msg.obj;
                // Dispatches on the HANDLER_* code that was passed to the controller with the
                // request.
                switch (msg.what){
                    case HANDLER_WHAT_GET_TASK_DETAILS:
                        // The refresh header is closed before success is checked, so a failed load
                        // does not leave the spinner running.
                        if(null != outClassObj.refreshLayout) outClassObj.refreshLayout.refreshComplete();
                        if(res.isSuccessful){
                            // A successful details reply must carry a non-null Task, because
                            // onTaskDetailsObtained renders it immediately.
                            Task task = (Task)res.obj;
                            outClassObj.onTaskDetailsObtained(task);
                        }else {
                            // On failure the previously shown task stays on screen and only a long
                            // toast appears.
                            ShowToast.showLong(outClassObj, outClassObj.getString(R.string.get_task_details_failure));
                        }
                        break;
                    case HANDLER_WHAT_DELETE_TASK:
                        // Each action request shows the progress circle before it is sent, so each
                        // of these replies dismisses it first, whether the action succeeded or
                        // not.
                        outClassObj.dismissProgressCircle();
                        if(res.isSuccessful){
                            outClassObj.onDeleteTaskSuccessful((Task)res.obj);
                        }else {
                            outClassObj.showToast(outClassObj.getString(R.string.delete));
                        }
                        break;
                    case HANDLER_WHAT_CANCEL_TASK_WITH_ME_PUBLISHED:
                        outClassObj.dismissProgressCircle();
                        if(res.isSuccessful) {
                            // Only result codes 10000 and 10002 produce a success toast; a
                            // successful reply with any other code shows nothing, and this branch
                            // does not reload the task.
                            switch (res.errorCode){
                                case 10000:
                                    ShowToast.showShort(outClassObj, outClassObj.getString(R.string.request_successful));
                                    break;
                                case 10002:
                                    ShowToast.showShort(outClassObj, outClassObj.getString(R.string.request_successful_with_platform));
                                    break;
                            }
                        }else {
                            ShowToast.showShort(outClassObj, outClassObj.getString(R.string.handle_failure));
                        }
                        break;
                    case HANDLER_WHAT_OVER_TASK:
                        outClassObj.dismissProgressCircle();
                        if(res.isSuccessful){
                            // Re-publishing sets the local state to 2, broadcasts it and reloads
                            // from the server.
                            outClassObj.onTaskOverPublished();
                        }else {
                            ShowToast.showShort(outClassObj, outClassObj.getString(R.string.handle_failure));
                        }
                        break;
                    case HANDLER_CONFIRM_TASK_AND_COMMENT:
                        outClassObj.dismissProgressCircle();
                        if(res.isSuccessful){
                            // Marks the task done locally, broadcasts it and then moves on to the
                            // comment screen.
                            outClassObj.onDone();
                        }else {
                            ShowToast.showShort(outClassObj, outClassObj.getString(R.string.handle_failure));
                        }
                        break;
                    default: break;
                }
            }
        }
    }
    /**
     * 任务管家对象
     */
    private TaskController mTaskController;
    /**
     * 任务对象
     */
    private Task mTask;
    /**
     * Used as the view id of the title's right-hand TextView created in code, so onClick can
     * recognise it among the layout ids; it must differ from every id that onClick switches on.
     */
    private static final int TITLE_RIGHT_TEXT_ID = 0xCC992;
    /**
     * 获取任务详细信息
     */
    private static final int HANDLER_WHAT_GET_TASK_DETAILS = 0xcc9;
    /**
     * 删除任务
     */
    private static final int HANDLER_WHAT_DELETE_TASK = 0xffcd;
    /**
     * 取消自己发布的任务
     */
    private static final int HANDLER_WHAT_CANCEL_TASK_WITH_ME_PUBLISHED = 0xff78;
    /**
     * 再次发布任务的回复
     */
    private static final int HANDLER_WHAT_OVER_TASK = 0xffed;
    /**
     * Request codes matched in onActivityResult. The comment code is shared by the write-comment
     * and view-comment screens, so a RESULT_OK from either one runs onCommentDone.
     */
    private static final int REUQEST_CODE_COMMENT_TASK = 0x65;
    private static final int REQUEST_CODE_PROCESS_TASK = 3;
    private static final int REQUEST_CODE_PAY = 0xff98;

    /**
     * 确认完毕并评论
     */
    private static final int HANDLER_CONFIRM_TASK_AND_COMMENT = 0x87;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The task must be present under this key and non-null, since initData reads its fields
        // straight away; after each successful refresh it is replaced by the server copy.
        mTask = (Task)getIntent().getSerializableExtra("to.task.info.activity.task.key");
        setContentView(R.layout.activity_task_details_for_me_publish_task);
        setTitle(getString(R.string.task_details));
        // initViews must run before initData and initListener, which both use the widgets it
        // finds, including the title text it creates.
        initViews();
        initData();
        initListener();
    }

    /**
     * 打电话给任务接受人
     */
    private void callPhone() {
        User user = mTask.getFinallyReceivedTaskUser();
        // With no final receiver the number becomes "tel:0". ACTION_CALL places the call directly
        // instead of opening the dialer, which on Android needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (user == null? 0 : user.getPhone())));
        startActivity(intent);
    }

    /**
     * 发送消息给任务接受人
     */
    private void sendMessage() {
        User user = mTask.getFinallyReceivedTaskUser();
        // Without a final receiver the tap does nothing; otherwise the receiver is put into the
        // UserTable cache before the chat screen is opened with it.
        if(user != null) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("to.chat.activity.user.key", user);
            UserTable.getInstance().putUserToCache(user);
            startActivity(intent);
        }
    }

    /**
     * Only finds widgets; no task data is read here, so it can run before the task is rendered.
     */
    @Override
    protected void initViews() {
        //任务发布者信息
        ivPublishUserIcon = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_published_publish_task_user_header_icon);
        tvPublishUserName = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_user_name);
        ivPublishUserIsAuth = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_published_publish_task_user_is_authed);
        ivPublishUserLevel = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_published_publish_task_user_level);
        ivCallPhone = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_published_call_phone);
        ivSendMessage = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_published_send_message);

        //任务发布时间
        tvPublishTaskTimeDay = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_time_day);
        tvMinute = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_time_minute);

        tvTaskMoney = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_money);
        tvTaskName = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_title);
        tvTaskContent = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_content);
        tvStartAddress = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_start_address);
        tvTargetAddress = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_target_address);
        tvTaskDistance = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_distance);
        tvConfirm = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_publish_task_confirm);
        vgReceivedTaskUserContainer = (ViewGroup)findViewById(R.id.rel_activity_task_details_for_me_publishedreceived_task_user_container);
        ivReceivedUserIcon = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_publishedreceived_task_user_header_icon);
        ivReceivedUserIsAuthed = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_publishedreceived_task_user_certified);
        ivReceivedUserLevel = (ImageView)findViewById(R.id.iv_activity_task_details_for_me_publishedreceived_task_user_lavel);
        tvReceivedUserName = (TextView)findViewById(R.id.tv_activity_task_details_for_me_publishedreceived_task_username);
        tvComments = (TextView)findViewById(R.id.tv_activity_task_details_for_me_publishedview_comments);
        vgPublishUserBar = (ViewGroup) findViewById(R.id.rel_activity_task_details_for_me_published_publish_user_bar);

        //任务图片容器
        llImgContainer = (LinearLayout)findViewById(R.id.ll_activity_task_details_for_me_published_publish_task_imgs_container);
        refreshLayout = (PtrFrameLayout)findViewById(R.id.refresh_activity_task_details_for_me_published_ptr);
        scrollViewContainer = (ScrollView)findViewById(R.id.scroll_activity_task_details_for_me);
        tvDone = (TextView)findViewById(R.id.tv_activity_task_details_for_me_published_task_state);
        viewStateContainerTopLine = findViewById(R.id.view_activity_task_details_for_me_published_task_state_container_top_line);
        // The title text and refresh header are built only after every view is found;
        // initRefreshLayout also schedules the first server load.
        initTitleRightText();
        initRefreshLayout();
    }


    /**
     * 初始化下拉刷新布局，并在稍后自动刷新
     */
    private void initRefreshLayout() {
        StoreHouseHeader storeHouseHeader = new StoreHouseHeader(activity);
        storeHouseHeader.setTextColor(0xffe50150);
        storeHouseHeader.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));

        // The header draws the app_name_words string as its pull animation and is registered as a
        // UI handler so it follows the pull and the release.
        storeHouseHeader.initWithString(getString(R.string.app_name_words));
        refreshLayout.setHeaderView(storeHouseHeader);
        refreshLayout.addPtrUIHandler(storeHouseHeader);
        // The header closes over 500 ms, and the loading state lasts at least 500 ms even when the
        // reply comes back sooner.
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setLoadingMinTime(500);
        // The first load is posted 300 ms later instead of running inside onCreate.
        // autoRefresh(true) starts it through onRefreshBegin, so the task shown from the intent is
        // soon replaced by the server copy.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 300);
    }

    private void initTitleRightText() {
        // The label set here is only a placeholder; adjustBuyView or adjustSellView later sets the
        // final text, and in most states the visibility, for the task state.
        tvRightText = new TextView(this);
        tvRightText.setTextColor(0xffffffff);
        tvRightText.setText(R.string.cancel);
        tvRightText.setId(TITLE_RIGHT_TEXT_ID);
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRightText.setText(R.string.publish);
        int padding = ViewUtils.dp2Pix(10);
        tvRightText.setPadding(padding, padding, padding, padding);
        // Sits at the vertical centre and the end side of the title container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END);
        addViewToTitleContainer(tvRightText, lp);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        // The runner-count row is not wired here; initTaskData sets its listener each time it
        // renders.
        tvConfirm.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        refreshLayout.setPtrHandler(this);
        ivCallPhone.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        ivPublishUserIcon.setOnClickListener(this);
    }

    /**
     * Only delegates, so the same rendering path serves both the first display and later
     * refreshes.
     */
    @Override
    protected void initData() {
        initTaskData();
    }

    /**
     * 初始化当前任务信息
     */
    private void initTaskData(){
        // Runs on first display and again after each successful refresh, so every widget is
        // written from the current mTask; the start and destination addresses must be non-null.
        tvPublishTaskTimeDay.setText(TimeFormat.formatToDayOnlyMonth(mTask.getStartTaskTime()));
        tvMinute.setText(TimeFormat.formatToMinute(mTask.getStartTaskTime()));
        tvTaskMoney.setText(mTask.getDisplayMoney());
        tvTaskName.setText(mTask.getTaskName());
        tvTaskContent.setText(mTask.getTaskText());
        tvStartAddress.setText(mTask.getTaskStartAddress().location);
        tvTargetAddress.setText(mTask.getTaskDestinationAddress().location);

        // Distances under 1000 are shown with distance_m as given; larger ones are divided by 1000
        // and shown with distance_km. For example, 850 gives 850 with the metre string and 2500
        // gives 2.5 with the kilometre string. Both format strings receive a double, so their
        // placeholders must accept a floating-point value.
        double intDistance = mTask.getDistanceOfPublishTaskPointAndReceivedUser();
        String distance;
        if(intDistance < 1000)  {
            distance = String.format(getString(R.string.distance_m), intDistance);
        }else {
            distance = String.format(getString(R.string.distance_km), intDistance / 1000);
        }
        tvTaskDistance.setText(distance);
        tv_grab_one_number = (TextView) findViewById(R.id.tv_grab_one_number);
        lin_grab_one_number = (LinearLayout) findViewById(R.id.lin_grab_one_number);
        lin_grab_one_number.setOnClickListener(this);
        tv_grab_one_number.setText(mTask.getRunnersNum()+"人");

        // Fills the publisher bar, then sets state-dependent labels and visibility, then rebuilds
        // the image row.
        triedDisplayUser();
        adjustViews();
        displayTaskImages();
    }

    /**
     * 实例化Handler和TaskController对象
     */
    private void initHandlerAndTaskController() {
        // Both objects are created at most once and reused; refresh, delete, cancel and re-publish
        // each call this first, so whichever runs first creates them.
        if(mHandler == null) mHandler = new TaskHandler(this);
        if(null == mTaskController) mTaskController = new TaskController(this, mHandler);
    }

    private void triedDisplayUser() {
        // Only the task is checked for null; its user must be set. The auth icon shows the user's
        // auth state through its enabled flag, and the level icon comes from getGradeResId.
        if(mTask != null){
            User user = mTask.getUser();
            tvPublishUserName.setText(user.getUserName());
            ImageLoader.getInstance().displayImage(user.getUserIcon(), ivPublishUserIcon);
            ivPublishUserIsAuth.setEnabled(user.isUserIsAuthed());
            ivPublishUserLevel.setImageResource(getGradeResId(user.getGrade()));
        }
    }

    /**
     * 展示任务图片
     */
    private void displayTaskImages() {
        // Cleared first because this runs again on each refresh; without it the images would be
        // appended a second time. The image list must be non-null, and an empty list leaves the
        // container empty.
        llImgContainer.removeAllViews();
        ArrayList<String>taskImgAddress = mTask.getImgs();
        int count = taskImgAddress.size();
        for(int i=0; i<count; i++) {
            String address = taskImgAddress.get(i);
            ImageView iv = createImageView();
            llImgContainer.addView(iv);
            ImageLoader.getInstance().displayImage(address, iv);
            // Each listener keeps its own index and the whole list, so the viewer opens on the
            // tapped image with all the task's images available.
            iv.setOnClickListener(new OnTaskImageClickedListener(i, taskImgAddress));
        }
    }

    private ImageView createImageView() {
        RoundedImageView iv = new RoundedImageView(this);
        int margin = ViewUtils.dp2Pix(10);
        // Fixed 80 dp square with 10 dp margins on the left, top and bottom, and 8 dp rounded
        // corners. At a density of 2 that is 160 px per side and 20 px margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dp2Pix(80), ViewUtils.dp2Pix(80));
        lp.leftMargin = margin ;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        iv.setCornerRadius(1.0f * ViewUtils.dp2Pix(8));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(lp);
        return iv;
    }

    /**
     * 监听任务图片并打开图片浏览器
     */
    private class OnTaskImageClickedListener implements View.OnClickListener{
        /**
         * Index of the tapped image within mAddress, fixed when the listener is created.
         */
        private final int mPosition;
        private final ArrayList<String>mAddress;

        public OnTaskImageClickedListener(int position, ArrayList<String>address) {
            mPosition = position;
            mAddress = address;
        }

        @Override
        public void onClick(View v) {
            // Hands the full address list and the start index to showPictures.
            showPictures(mAddress, mPosition);
        }
    }

    /**
     * 我发布给别人执行的任务状态分为：
     *   1，待支付
     *   2，待接单
     *   3，待确认
     *   4，已完成
     *   5, 取消
     *   8,已过期
     *   9, 被取消
     */
    private void adjustBuyView() {
        // Category 0 tasks come here from adjustViews. Most cases set the visibility of each
        // widget they touch, because the same views are reused when a refresh brings a different
        // state. States not listed leave the views as the previous render left them.
        switch (mTask.getTaskState()){
            case 1:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.GONE);
                tvComments.setVisibility(View.GONE);
                tvDone.setVisibility(View.GONE);
                setTitle(mTask.getTaskName());
                tvRightText.setVisibility(View.VISIBLE);
                // The confirm button's visibility is not set in this state, so it keeps its layout
                // value or whatever the previous render set; tapping it calls toPay through
                // onClick.
                tvConfirm.setText(R.string.to_pay);
                tvRightText.setText(R.string.delete);
                break;
            case 2:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.GONE);
                tvComments.setGravity(Gravity.CENTER);
                tvComments.setText(mTask.getTaskName());
                tvComments.setTextColor(getResources().getColor(R.color.main_color));
                // The right title text is labelled cancel but hidden here, while onClick still
                // maps state 2 to onCancelClicked.
                tvRightText.setVisibility(View.GONE);
                tvRightText.setText(R.string.cancel);
                tvConfirm.setVisibility(View.GONE);
                break;
            case 3:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.delete);
                tvRightText.setVisibility(View.GONE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                // The text comes from TimeFormat.taskDisplayTimeFormat for the whole task and is
                // shown right-aligned in orange.
                tvComments.setText(TimeFormat.taskDisplayTimeFormat(mTask));
                tvComments.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tvComments.setTextColor(0xffeb6100);
                tvDone.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText(getString(R.string.confirm_and_comment));
                break;
            case 4: //已完成
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.delete);
                tvRightText.setVisibility(View.VISIBLE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvComments.setText(TimeFormat.taskDisplayTimeFormat(mTask));
                tvComments.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tvComments.setTextColor(0xffeb6100);
                tvDone.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                // The label switches between viewing and writing a comment; onClick makes the same
                // choice with isComment at tap time.
                tvConfirm.setText(getString(mTask.isComment() ? R.string.view_comment : R.string.comment));
                break;
            case 5://被接受任务的人取消掉了
                vgPublishUserBar.setVisibility(View.VISIBLE);
                // States 5 and 8 both offer re-publishing through the confirm button, and onClick
                // routes both to onRetryClicked.
                Log.e(TAG,"被接受人取消");
                tvRightText.setVisibility(View.GONE);
                tvRightText.setText(R.string.cancel);
                tvDone.setVisibility(View.GONE);
                tvComments.setVisibility(View.VISIBLE);
                tvComments.setText(R.string.canceled_with_received_user);
                tvComments.setTextColor(0xff656565);
                tvComments.setGravity(Gravity.CENTER);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText(R.string.retry_publish_task);
                break;
            case 8:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                Log.e(TAG,"过期");
                tvRightText.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.cancel);
                tvDone.setVisibility(View.GONE);
                tvComments.setVisibility(View.VISIBLE);
                tvComments.setText(R.string.out_of_date);
                tvComments.setTextColor(0xff656565);
                tvComments.setGravity(Gravity.CENTER);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText(R.string.retry_publish_task);
                break;
            case 9:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.delete);
                tvRightText.setVisibility(View.VISIBLE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvComments.setText(R.string.canceled_with_published_user);
                tvComments.setGravity(Gravity.CENTER);
                tvComments.setTextColor(0xff656565);
                tvDone.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
                break;
        }
        // The title is set from the task name after every case, including states with no case.
        setTitle(mTask.getTaskName());
    }

    /**
     * 替别人执行的任务状态分为：
     *   1，待支付
     *   2，待接单
     *   3，待确认
     *   4，已完成
     *   5,取消
     *   8,过期
     *   9，被取消
     */
    private void adjustSellView() {
        // Used for every category other than 0. It matches adjustBuyView except in states 1 and 3.
        switch (mTask.getTaskState()){
            case 1:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.GONE);
                tvComments.setVisibility(View.GONE);
                tvDone.setVisibility(View.GONE);
                setTitle(mTask.getTaskName());
                tvConfirm.setText(R.string.to_pay);
                // Unlike the buy view, the pay button is hidden here and the right text's
                // visibility is left unchanged.
                tvConfirm.setVisibility(View.GONE);
                tvRightText.setText(R.string.delete);
                break;
            case 2:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvDone.setVisibility(View.GONE);
                tvComments.setGravity(Gravity.CENTER);
                tvComments.setText(mTask.getTaskName());
                tvComments.setTextColor(getResources().getColor(R.color.main_color));
                tvRightText.setVisibility(View.GONE);
                tvRightText.setText(R.string.cancel);
                tvConfirm.setVisibility(View.GONE);
                break;
            case 3:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.delete);
                tvRightText.setVisibility(View.VISIBLE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvComments.setText(TimeFormat.taskDisplayTimeFormat(mTask));
                tvComments.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tvComments.setTextColor(0xffeb6100);
                tvDone.setVisibility(View.GONE);
                // When getIsSelf() returns 1 the confirm button stays hidden; for any other value
                // it shows a fixed literal label rather than a string resource.
                if(mTask.getIsSelf() == 1){
                    tvConfirm.setVisibility(View.GONE);
                }else{
                    tvConfirm.setText("确认并评论");
                    tvConfirm.setVisibility(View.VISIBLE);
                }
                break;
            case 4://已完成
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.delete);
                tvRightText.setVisibility(View.VISIBLE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvComments.setText(TimeFormat.taskDisplayTimeFormat(mTask));
                tvComments.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tvComments.setTextColor(0xffeb6100);
                tvDone.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText(getString(mTask.isComment() ? R.string.view_comment : R.string.comment));
                break;
            case 5://被接受任务的人取消掉了
                vgPublishUserBar.setVisibility(View.VISIBLE);
                Log.e(TAG,"被接受人取消");
                tvRightText.setVisibility(View.GONE);
                tvRightText.setText(R.string.cancel);
                tvDone.setVisibility(View.GONE);
                tvComments.setVisibility(View.VISIBLE);
                tvComments.setText(R.string.canceled_with_received_user);
                tvComments.setTextColor(0xff656565);
                tvComments.setGravity(Gravity.CENTER);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText(R.string.retry_publish_task);
                break;
            case 8:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                Log.e(TAG,"过期");
                tvRightText.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.cancel);
                tvDone.setVisibility(View.GONE);
                tvComments.setVisibility(View.VISIBLE);
                tvComments.setText(R.string.out_of_date);
                tvComments.setTextColor(0xff656565);
                tvComments.setGravity(Gravity.CENTER);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText(R.string.retry_publish_task);
                break;
            case 9:
                vgPublishUserBar.setVisibility(View.VISIBLE);
                tvRightText.setText(R.string.delete);
                tvRightText.setVisibility(View.VISIBLE);
                tvComments.setVisibility(View.VISIBLE);
                viewStateContainerTopLine.setVisibility(View.VISIBLE);
                tvComments.setText(R.string.canceled_with_published_user);
                tvComments.setGravity(Gravity.CENTER);
                tvComments.setTextColor(0xff656565);
                tvDone.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
                break;
        }
        setTitle(mTask.getTaskName());
    }

    /**
     * 调整Views
     */
    private void adjustViews() {
        // Category 0 uses the buy layout; any other value uses the sell layout.
        if(mTask.getTaskCategory() == 0) {
            adjustBuyView();
        }else{
            adjustSellView();
        }
    }

    @Override
    public void onClick(View v) {
        // The title button and the confirm button do different things by task state, so each
        // branch re-reads getTaskState() at tap time.
        switch (v.getId()) {
            case TITLE_RIGHT_TEXT_ID:
                // States 1, 4 and 9 delete the task, and states 2 and 8 cancel it; in any other
                // state the tap does nothing.
                switch (mTask.getTaskState()){
                    case 1:  //待支付状态--删除自己发布任务
                    case 4: //完成状态--删除自己发布任务
                    case 9://被取消--删除自己发布的任务
                        onDeleteTaskClicked();
                        break;
                    case 2: //待接单--取消自己发布的任务
                        onCancelClicked();
                        break;
                    case 8://过期--
                        onCancelClicked();
                        break;
                }
                break;
            case R.id.lin_grab_one_number:
                // Opens the runner list only when at least one runner exists; a RESULT_OK from it
                // reloads the details through onActivityResult.
                if (mTask.getRunnersNum() > 0) {
                    Intent i = new Intent(TaskDetailsForMePublishTaskActivity.this, GrabSingleListActivity.class);
                    i.putExtra("taskNum",mTask.getTaskNum());
                    i.putExtra("isSelf",1);
                    // Task must implement Serializable for the casts in this class, and Parcelable
                    // for toPay; otherwise the cast throws ClassCastException.
                    i.putExtra("to.report.activity.task.key", (Serializable) mTask);
                    startActivityForResult(i,REQUEST_CODE_PROCESS_TASK);
                }
                break;
            case R.id.iv_activity_task_details_for_me_published_publish_task_user_header_icon: //点击任务发布者头像
               onUserHeaderClicked(mTask.getUser());
                break;
            case R.id.iv_activity_task_details_for_me_published_call_phone:
                callPhone();
                break;
            case R.id.iv_activity_task_details_for_me_published_send_message:
                sendMessage();
                break;
            case R.id.tv_activity_task_details_for_me_published_publish_task_confirm:
                // State 1 pays, 3 confirms and comments, 4 views or writes a comment, and 5 and 8
                // re-publish; any other state does nothing.
                switch (mTask.getTaskState()){
                    case 1: //支付--进入支付界面
                        toPay();
                        break;
                    case 3: //确认完成--更改任务状态
                        onDoneAndComment();
                        break;
                    case 4: //确认评论
                        if(mTask.isComment()){
                            onViewCommentsClicked();
                        }else{
                            onCommentsClicked();
                        }
                        break;
                    case 5://取消的
                    case 8: //过期的再次发布任务
                        onRetryClicked();
                        break;
                }
                break;
        }
    }

    /**
     * 再次发布任务
     */
    private void onRetryClicked() {
        // The TaskHandler dismisses the progress circle on the HANDLER_WHAT_OVER_TASK reply. A
        // logged-in user must exist, since getUser_2() is dereferenced here without a check.
        showProgressCircle();
        initHandlerAndTaskController();
        mTaskController.overTask(ZubuApp.getUser_2().getUserId(), mTask.getTaskId(), HANDLER_WHAT_OVER_TASK);
    }

    /**
     * 确认任务完成并评论
     */
    private void onDoneAndComment() {
        // A RESULT_OK from the comment screen runs onCommentDone, which marks the task commented,
        // broadcasts it and reloads.
        Intent intent = new Intent(this, PublishCommentTaskActivity.class);
        intent.putExtra("to.publish.comment.task.task.key", (Serializable) mTask);
        startActivityForResult(intent, REUQEST_CODE_COMMENT_TASK);
    }

    /**
     * 评论点击
     */
    private void onCommentsClicked() {
        Log.e(TAG,"onCommentClicked");
        // Passes the task together with its number and runner count; this screen finishes right
        // after starting the comment screen.
        Intent intent = new Intent(this, PublishCommentTaskActivity.class);
        intent.putExtra("to.publish.comment.task.task.key", (Serializable) mTask);
        intent.putExtra("taskNum",mTask.getTaskNum());
        intent.putExtra("RunnersNum",mTask.getRunnersNum());
        startActivityForResult(intent, REUQEST_CODE_COMMENT_TASK);
        finish();
    }

    /**
     * 查看任务的评论点击
     */
    private void onViewCommentsClicked() {
        // Shares the comment request code, so returning with RESULT_OK also runs onCommentDone.
        Intent intent = new Intent(this, ViewTaskCommentActivity.class);
        intent.putExtra("to.view.task.comments.activity.task.key", (Serializable) mTask);
        startActivityForResult(intent, REUQEST_CODE_COMMENT_TASK);
    }

    /**
     * 删除任务点击
     */
    private void onDeleteTaskClicked() {
        showProgressCircle();
        initHandlerAndTaskController();
        // The first argument 2 is passed to the controller unchanged. A successful
        // HANDLER_WHAT_DELETE_TASK reply runs onDeleteTaskSuccessful.
        mTaskController.deleteTask(2, mTask, HANDLER_WHAT_DELETE_TASK);
    }

    /**
     * 取消任务
     */
    private void onCancelClicked() {
        showProgressCircle();
        initHandlerAndTaskController();
        // Needs a logged-in user, because getUser_2() is read without a check. The reply only
        // produces a toast and does not change the shown state.
        mTaskController.cancelTaskWithMePublishedTask(ZubuApp.getUser_2().getUserId(),  mTask.getTaskId(), HANDLER_WHAT_CANCEL_TASK_WITH_ME_PUBLISHED);
    }

    /**
     * 支付方式选择
     */
    private void toPay() {
        Intent intent = new Intent(this, ChoicePayMethodActivity.class);
        // The task is passed as a Parcelable together with a true flag, and this screen finishes
        // right after launching the payment choice.
        intent.putExtra("to.pay.method.choice.activity.key", (Parcelable) mTask);
        intent.putExtra("to.pay.method.choice.activity.is.pay.key", true);
        startActivityForResult(intent, REQUEST_CODE_PAY);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, for example from a child screen closed without a result, is
        // ignored.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REUQEST_CODE_COMMENT_TASK:
                    onCommentDone();
                    break;
                case REQUEST_CODE_PAY:
                    onPayDone();
                    break;
                case REQUEST_CODE_PROCESS_TASK:
                    if(refreshLayout != null) {
                        refreshLayout.autoRefresh(true);
                    }
                    break;
            }
        }
    }

    /**
     * 评论完成
     */
    private void onCommentDone() {
        // Tells other screens in the process that the task changed and marks mTask as commented;
        // the refresh then reloads the task from the server.
        Intent intent = new Intent("action.task.state.changed");
        intent.putExtra("task_key", (Serializable) mTask);
        mTask.setIsComment(true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if(null != refreshLayout) {
            refreshLayout.autoRefresh(true);
        }
    }

    /**
     * 支付处理完成
     */
    private void onPayDone() {
        Intent intent = new Intent("action.task.state.changed");
        intent.putExtra("task_key", (Serializable) mTask);
        // State 3 is set locally before the broadcast is sent, and then this screen closes instead
        // of reloading.
        mTask.setTaskState(3);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * 任务详情获取完成
     * @param task
     */
    private void onTaskDetailsObtained(Task task) {
        // Replaces the intent's task with the server copy and redraws every widget from it.
        mTask = task;
        initTaskData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, final View content, View header) {
        // Checks the scroll view rather than the given content view, so a pull starts a refresh
        // only when the scroll view is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollViewContainer, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        initHandlerAndTaskController();
        // Without a logged-in user no request is made, and the header is closed at once so it does
        // not stay open.
        User currentUser = ZubuApp.getUser_2();
        if(currentUser != null) {
            // The reply arrives in TaskHandler as HANDLER_WHAT_GET_TASK_DETAILS, which closes the
            // header and renders the task.
            mTaskController.getTaskDetails(currentUser.getUserId(), mTask.getTaskNum(), HANDLER_WHAT_GET_TASK_DETAILS);
        }else {
            frame.refreshComplete();
        }
    }

    /**
     * 任务接受人取消了我发布的任务
     */
    private void onMePublishedTaskCanceled() {
        // Starts a reload, then sets the local state to 2 and broadcasts it; the reload later
        // replaces mTask with the server copy.
        refreshLayout.autoRefresh(true);
        Intent intent = new Intent("action.task.state.changed");
        mTask.setTaskState(2);
        intent.putExtra("task_key", (Serializable) mTask);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 任务再次发布完成
     */
    private void onTaskOverPublished() {
        // The reload is asynchronous, so receivers get state 2 now, and the server's state is
        // shown once the details reply arrives.
        refreshLayout.autoRefresh(true);
        Intent intent = new Intent("action.task.state.changed");
        mTask.setTaskState(2);
        intent.putExtra("task_key", (Serializable) mTask);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 确认任务完成，然后进入评论
     */
    private void onDone() {
        // Broadcasts state 4, then onCommentsClicked opens the comment screen and finishes this
        // one.
        refreshLayout.autoRefresh(true);
        Intent intent = new Intent("action.task.state.changed");
        mTask.setTaskState(4);
        intent.putExtra("task_key", (Serializable) mTask);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        onCommentsClicked();
    }

    /**
     * 删除任务完成
     * @param task
     */
    private void onDeleteTaskSuccessful(Task task) {
        // Broadcasts the task from the delete reply, not mTask, under a separate delete action,
        // then closes this screen.
        Intent intent = new Intent("action.published.task.for.me.delete.task");
         intent.putExtra("task_key", (Serializable) task);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
