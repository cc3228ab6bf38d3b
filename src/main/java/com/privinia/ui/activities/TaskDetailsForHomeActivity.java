/*
 * Shows one task to a user who may take it: who published it, who ended up receiving it, where it
 * goes, its reward, distance, images and state, plus a button for grabbing it. The task arrives as
 * an intent extra, is drawn at once by refreshData, and is then reloaded from the server by
 * TaskController; the reply reaches HandlerCallBack, which feeds it back into refreshData.
 * Grabbing goes through the same controller and handler, and on success onTaskReceived sends a
 * local broadcast. TaskStateChangedReceiver listens for that broadcast, so when it carries a
 * matching task this screen reloads itself too. mTask is the shared state that every click handler
 * reads.
 */
package com.privinia.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.BaseController;
import com.privinia.controller.NewsController;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.TimeFormat;
import com.privinia.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 任务详情界面_我接受的、别人发布的任务信息
 */
public class TaskDetailsForHomeActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Message codes that route each controller reply to its branch in HandlerCallBack; they must
     * differ from each other.
     */
    private static final int HANDLER_WHAT_SHARE_TASK = 60637;
    private static final int HANDLER_WHAT_GET_TASK_DETAILS = 203;
    private static final int HANDLER_WHAT_RECEIVE_TASK = 65473;

    /**
     * The handler and both controllers start out null and are built on first use by
     * initHandlerAndTaskControllerIfNeed.
     */
    private HandlerCallBack mHandler;
    private TaskController mTaskController;
    private NewsController mNewsController;
    private TaskStateChangedReceiver mTaskStateChangedReceiver;

    /**
     * Starts as the intent extra; refreshData and onTaskReceived replace it, so clicks always act
     * on the latest copy.
     */
    private Task mTask;
    private TextView tvTaskTitle;
    private TextView tvTaskContent;
    private ViewGroup receivedTaskContainer;

    private ImageView ivPublishTaskUserHeader;
    private TextView tvPublishTaskUserNmae;
    private ImageView ivPublishTaskUserIsAuthd;
    private TextView tvGrab;

    private ImageView ivReceivedTaskUserHeader;
    private TextView tvReceivedTaskUserName;
    private ImageView ivReceivedTaskUserGrade;
    private ImageView ivReceivedTaskUserIsAuthed;

    private ImageView ivPublishTaskUserLavel; // 个人等级


    private TextView tvTaskStartAddress;
    private TextView tvTaskTargetAddress;

    private TextView tvTaskMoney;
    private TextView tvTaskDistance;
    private TextView tvTaskState;
    private TextView tvTaskDetailsState;

    private TextView tvViewComents;
    private ImageView ivShare;
    private TextView tvReport;

    private LinearLayout llImgContainer;
    private TextView tv_grab_one_number;

    private LinearLayout lin_grab_one_number;// 抢单人数入口

    /**
     * Set to 0 or 1 by refreshData, but only when the viewer is not the publisher; later passed to
     * GrabSuccessfulActivity.
     */
    private int alreadygrab;// 是否抢过该任务
    
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // obtain task info
        mTask = (Task) getIntent().getSerializableExtra("to.task.info.activity.task.key");
        setContentView(R.layout.activity_task_details_for_home);
        setTitle(getString(R.string.task_details));
        // initViews must run before initListener, because initViews creates tvReport and
        // initListener attaches a listener to it.
        initViews();
        initListener();
        initData();
        // Registered after the first load and unregistered in onDestroy, so the receiver never
        // outlives the activity.
        registerTaskChangedReceiver();
    }

    /**
     * Builds the Report button in code and adds it to the end of the title bar, centred
     * vertically; its id is what onClick switches on.
     */
    private void initRightTitle() {
        tvReport = new TextView(activity);
        tvReport.setTextColor(getResources().getColor(R.color.white_color));
        tvReport.setId(R.id.task_details_for_home_report);
        tvReport.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
        tvReport.setText(R.string.report);
        // Padding of 10dp on every side enlarges the touch area around the short label.
        int padding = ViewUtils.dp2Pix(10F);
        tvReport.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addViewToTitleContainer(tvReport, lp);
    }

    @Override
    protected void initViews() {
        // task received user container
        receivedTaskContainer = (ViewGroup) findViewById(R.id.rel_activity_task_details_for_home_received_task_user_container);
        ivPublishTaskUserHeader = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_publish_task_user_header_icon);
        ivPublishTaskUserLavel = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_publish_task_user_lavel);
        tvPublishTaskUserNmae = (TextView) findViewById(R.id.tv_activity_task_details_for_home_publish_task_user_username);
        ivPublishTaskUserIsAuthd = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_publish_task_user_certified);
        tvGrab = (TextView) findViewById(R.id.tv_activity_task_details_for_home_grab);

        // for other user after grob successful
        ivReceivedTaskUserHeader = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_received_task_user_header_icon);
        tvReceivedTaskUserName = (TextView) findViewById(R.id.tv_activity_task_details_for_home_received_task_username);
        ivReceivedTaskUserGrade = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_received_task_user_lavel);
        ivReceivedTaskUserIsAuthed = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_received_task_user_certified);

        // task info on the bottom
        tvTaskMoney = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_money);
        tvTaskTitle = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_title);
        tvTaskContent = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_content);
        tvTaskStartAddress = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_start_address);
        tvTaskTargetAddress = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_target_address);
        tvTaskDistance = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_distance);
        tvTaskState = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_state);
        tvTaskDetailsState = (TextView) findViewById(R.id.tv_activity_task_details_for_home_task_details_state);

        // comments
        tvViewComents = (TextView) findViewById(R.id.tv_activity_task_details_for_home_view_comments);

        // images container
        llImgContainer = (LinearLayout) findViewById(R.id.ll_activity_task_details_for_home_task_imgs_container);

        // grab one number
        tv_grab_one_number = (TextView) findViewById(R.id.tv_grab_one_number);
        lin_grab_one_number = (LinearLayout) findViewById(R.id.lin_grab_one_number);
        // This row gets its listener here rather than in initListener; both paths lead to the same
        // onClick.
        lin_grab_one_number.setOnClickListener(this);

        initRightTitle();
    }

    /**
     * Rebuilds the thumbnail strip from mTask's image list, one view per address. It clears the
     * old views first, because refreshData runs again after each server reload and would otherwise
     * append duplicates. An empty list leaves the strip empty.
     */
    private void displayTaskImages() {
        llImgContainer.removeAllViews();
        ArrayList<String> taskImgAddress = mTask.getImgs();
        int count = taskImgAddress.size();
        for (int i = 0; i < count; i++) {
            String address = taskImgAddress.get(i);
            ImageView iv = createImageView();
            llImgContainer.addView(iv);
            ImageLoader.getInstance().displayImage(address, iv);
            // Each listener holds its own index and the whole list, so a tap on the third
            // thumbnail opens the viewer at position 2.
            iv.setOnClickListener(new OnTaskImageClickedListener(i, taskImgAddress));
        }
    }

    /**
     * Makes one 80dp square thumbnail with 10dp left, top and bottom margins and 8dp rounded
     * corners; leaving out the right margin keeps images evenly spaced in a row.
     */
    private ImageView createImageView() {
        RoundedImageView iv = new RoundedImageView(this);
        int margin = ViewUtils.dp2Pix(10F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dp2Pix(80F), ViewUtils.dp2Pix(80F));
        lp.leftMargin = margin;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        iv.setCornerRadius(ViewUtils.dp2Pix(8F) * 1.0F);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(lp);
        return iv;
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        tvGrab.setOnClickListener(this);
        tvViewComents.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        ivPublishTaskUserHeader.setOnClickListener(this);
        ivReceivedTaskUserHeader.setOnClickListener(this);
    }

    /**
     * Listens only for the local "action.task.state.changed" action, which onTaskReceived also
     * sends, so this screen gets its own broadcast as well.
     */
    private void registerTaskChangedReceiver() {
        mTaskStateChangedReceiver = new TaskStateChangedReceiver(this);
        IntentFilter filter = new IntentFilter("action.task.state.changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mTaskStateChangedReceiver, filter);
    }

    private void unregisterTaskChangedReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTaskStateChangedReceiver);
    }

    /**
     * Unregistering here stops later task broadcasts from reaching a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterTaskChangedReceiver();
    }

    /**
     * Draws every field from the given task and stores it as mTask. A null task, such as a
     * successful detail reply with no body, shows a toast and closes the screen.
     */
    private void refreshData(Task task) {
        mTask = task;
        if (task == null) {
            showToast(getString(R.string.data_exception));
            finish();
        } else {
            User publishTaskUser = task.getUser();
            User receivedTaskUser = task.getFinallyReceivedTaskUser();
            // Must come before the state check below: adjustViews may make the grab button
            // visible, and that check may hide it again.
            adjustViews(receivedTaskUser);
            // display data
            if (publishTaskUser != null) {
                ImageLoader.getInstance().displayImage(publishTaskUser.getUserIcon(), ivPublishTaskUserHeader);
                tvPublishTaskUserNmae.setText(publishTaskUser.getUserName());// userName
                ivPublishTaskUserLavel.setImageResource(getGradeResId(publishTaskUser.getGrade()));
                ivPublishTaskUserIsAuthd.setEnabled(publishTaskUser.isUserAuth());
            }

            // Money is held in hundredths; for example 1250 becomes 12.50.
            tvTaskMoney.setText(String.format("%.2f", task.getMoney() / 100.0F));
            if (task.getTaskStartAddress() != null) {
                tvTaskStartAddress.setText(task.getTaskStartAddress().location);// location
            }
            if (task.getTaskDestinationAddress() != null) {
                tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);// location
            }
            tvTaskTitle.setText(task.getTaskName());// taskName
            tvTaskContent.setText(task.getTaskText());// taskText
            tvTaskState.setText(task.getDescriptState());
            tvTaskDetailsState.setText(TimeFormat.taskDisplayTimeFormat(task));

            // The runner count is shown with the 人 suffix, so 3 shows as 3人.
            tv_grab_one_number.setText(task.getRunnersNum() + "人");

            String distance;
            // Distances under 1000 go to the metre format unchanged; larger ones are divided by
            // 1000 for the kilometre format, so 850 passes 850 and 2500 passes 2.5.
            distance = task.getDistanceOfPublishTaskPointAndReceivedUser() < 1000 ? String.format(Locale.CHINA,
                    getString(R.string.distance_m), task.getDistanceOfPublishTaskPointAndReceivedUser()) :
                    String.format(Locale.CHINA, getString(R.string.distance_km),
                            task.getDistanceOfPublishTaskPointAndReceivedUser() / 1000D);

            tvTaskDistance.setText(distance);
            // The grab button stays visible only while the task state is 2, whatever adjustViews
            // decided.
            if (task.getTaskState() != 2) {
                tvGrab.setVisibility(View.GONE);
            }
            // The viewer counts as the publisher if the server flag says so, or if the logged-in
            // user's id equals the publisher's id; both checks guard against nulls first.
            if (task.getIsSelf() == 1
                    || (ZubuApp.getUser_2() != null
                            && mTask.getUser() != null
                    && ZubuApp.getUser_2().getUserId() ==
                    mTask.getUser().getUserId())) {
                tvGrab.setText(R.string.activity_task_info_ing);
            } else {
                // For everyone else, the server's already-grabbed flag picks the button label and
                // records alreadygrab.
                if (task.getAlreadyGrob() == 1) {
                    alreadygrab = 1;
                    tvGrab.setText(R.string.activity_task_info_cancel);
                } else {
                    alreadygrab = 0;
                    tvGrab.setText(R.string.activity_task_info_snatch);
                }
            }
            displayTaskImages();
        }
    }

    @Override
    protected void initData() {
        // Draws the cached task at once so the screen is not blank, then asks the server for fresh
        // details.
        refreshData(mTask);
        if (mTask == null) {
            return;
        }
        initHandlerAndTaskControllerIfNeed();
        showProgressCircle();
        // Sends -1 as the user id when nobody is logged in.
        mTaskController.getTaskDetails(ZubuApp.getUser_2() == null ? -1 : ZubuApp.getUser_2().getUserId(), mTask.getTaskId(), HANDLER_WHAT_GET_TASK_DETAILS);
    }

    /**
     * Creates each of the three objects only if it is still null, so repeated reloads and grabs
     * reuse one handler and one set of controllers.
     */
    private void initHandlerAndTaskControllerIfNeed() {
        if (mHandler == null) {
            mHandler = new HandlerCallBack(this);
        }
        if (mTaskController == null) {
            mTaskController = new TaskController(this, mHandler);
        }
        if (mNewsController == null) {
            mNewsController = new NewsController(this, mHandler);
        }
    }

    /**
     * 根据不同的任务状态，所展示的界面不同
     */
    private void adjustViews(User receivedTaskUser) {
        // With no final receiver, the receiver section is hidden and the grab button is shown.
        // With one, that user's avatar, name, grade and certification are filled in and the button
        // is hidden. The comments link appears only when the task state is 4.
        if (receivedTaskUser == null) {
            tvGrab.setVisibility(View.VISIBLE);
            receivedTaskContainer.setVisibility(View.GONE);
        } else {
            ivReceivedTaskUserGrade.setImageResource(getGradeResId(receivedTaskUser.getGrade()));
            ivReceivedTaskUserIsAuthed.setEnabled(receivedTaskUser.isUserAuth());
            tvGrab.setVisibility(View.GONE);
            receivedTaskContainer.setVisibility(View.VISIBLE);
            tvReceivedTaskUserName.setText(receivedTaskUser.getUserName()); //userName
            ImageLoader.getInstance().displayImage(receivedTaskUser.getUserIcon(), ivReceivedTaskUserHeader);
            switch (mTask.getTaskState()) {
                case 4:
                    tvViewComents.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvViewComents.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The view id decides the action. The two avatar ids open the publisher's or the receiver's
     * profile from the current mTask.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_details_for_home_report:
                onReportClicked();
                break;
            case R.id.iv_activity_task_details_for_home_publish_task_user_header_icon:
                onUserHeaderClicked(mTask.getUser());
                break;
            case R.id.tv_activity_task_details_for_home_view_comments:
                onViewCommentClicked();
                break;
            case R.id.iv_activity_task_details_for_home_received_task_user_header_icon:
                onUserHeaderClicked(mTask.getFinallyReceivedTaskUser());
                break;
            case R.id.lin_grab_one_number:// 点击进去 任务都是谁在抢
                // The runner list opens only when at least one runner exists. It receives the task
                // number, the isSelf flag and the whole task.
                if (mTask.getRunnersNum() > 0) {
                    Intent i = new Intent(TaskDetailsForHomeActivity.this, GrabSingleListActivity.class);
                    mTask.setTaskNum(mTask.getTaskNum());
                    i.putExtra("taskNum", mTask.getTaskNum());
                    i.putExtra("isSelf", mTask.getIsSelf());
                    i.putExtra("to.report.activity.task.key", (java.io.Serializable) mTask);

                    startActivity(i);
                }
                break;
            case R.id.tv_activity_task_details_for_home_grab:
                onGrabClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Both Report and View comments pass the whole current task as a serializable extra, each
     * under its own key.
     */
    private void onReportClicked() {
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("to.report.activity.task.key", (java.io.Serializable) mTask);
        startActivity(intent);
    }

    private void onViewCommentClicked() {
        Intent intent = new Intent(this, ViewTaskCommentActivity.class);
        intent.putExtra("to.view.task.comments.activity.task.key", (java.io.Serializable) mTask);
        startActivity(intent);
    }

    /**
     * 抢任务
     */
    private void onGrabClicked() {
        // A grab needs a logged-in user, whose id goes with the task to the server. Without one,
        // the code shows a toast and sends the user to the login screen without making a request.
        if (ZubuApp.isLogind()) {
            initHandlerAndTaskControllerIfNeed();
            showProgressCircle();
            mTaskController.receiveTask(ZubuApp.getUser_2().getUserId(), mTask, HANDLER_WHAT_RECEIVE_TASK);
        } else {
            Log.e(TAG, "you don't have to login.");
            showToast(getString(R.string.not_login));
            ZubuApp.returnToLogin(this, null, false, true);
        }
    }

    private void onShareSuccessful() {
        ShowToast.showShort(this, getString(R.string.share_succesful));
    }

    /**
     * Runs after a successful grab with the task the server returned. It hides the grab button,
     * sets the state to 3 locally and shows the new state text. It then broadcasts the task so
     * other listening screens, and this one through its receiver, can update. Last, it opens the
     * success screen.
     */
    private void onTaskReceived(Task task) {
        Log.e(TAG, "任务接收成功");
        tvGrab.setVisibility(View.GONE);
        mTask = task;
        task.setTaskState(3);// 已抢
        tvTaskState.setText(task.getDescriptState());
        Intent modifyTaskStateIntent = new Intent("action.task.state.changed");
        modifyTaskStateIntent.putExtra("task_key", (java.io.Serializable) task);
        LocalBroadcastManager.getInstance(this).sendBroadcast(modifyTaskStateIntent);
        Log.e(TAG, "send task changed broadcast");

        Intent i = new Intent();
        Bundle budle = new Bundle();
        budle.putInt("alreadygrab", alreadygrab);// 0 未抢过 1已抢过
        i.putExtras(budle);
        i.setClass(this, GrabSuccessfulActivity.class);
        startActivity(i);

    }

    // 弹出状态为 非认证 窗口
    private void alertAuth() {
        // Shown when a grab fails with error 10003. Cancel only closes the dialog; Confirm closes
        // it and opens the certification screen.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.not_certification))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, MyActivityMenuCertification.class);
                        startActivity(intent);
                    }
                })
                .create()
                .show();

    }

    /**
     * Holds the activity only weakly. When the broadcast task matches mTask, it copies the new
     * state and calls initData, which redraws the screen and requests fresh details.
     */
    private class TaskStateChangedReceiver extends BroadcastReceiver {

        private final WeakReference<TaskDetailsForHomeActivity> outClassRef;

        public TaskStateChangedReceiver(TaskDetailsForHomeActivity outClassObj) {
            outClassRef = new WeakReference<TaskDetailsForHomeActivity>(outClassObj);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.task.state.changed".equals(intent.getAction())) {
                TaskDetailsForHomeActivity outObj = outClassRef.get();
                if (outObj != null) {
                    Task task = (Task) intent.getSerializableExtra("task_key");
                    Log.e(TAG, "received task changed broadcast >>> " + task);
                    // Tasks that do not match, and broadcasts with no task, are ignored.
                    if (task != null && task.equals(outObj.mTask)) {
                        outObj.mTask.setTaskState(task.getTaskState());
                        outObj.initData();
                    }
                }
            }
        }
    }

    /**
     * Static, and holding the activity weakly, so queued controller replies cannot keep a closed
     * activity alive; replies that come after it is collected are dropped.
     */
    private static class HandlerCallBack extends Handler {
        private WeakReference<TaskDetailsForHomeActivity> outClassRef;

        public HandlerCallBack(TaskDetailsForHomeActivity activity) {
            outClassRef = new WeakReference<TaskDetailsForHomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaskDetailsForHomeActivity activity = outClassRef.get();
            if (activity != null) {
                // Each branch first hides the progress circle that was shown when the request
                // began. Messages whose obj is not a Response are only logged, and unknown codes
                // are ignored.
                if (msg.obj instanceof Response) {
                    Response res = (Response) msg.obj;
                    switch (msg.what) {
                        case HANDLER_WHAT_RECEIVE_TASK:
                            activity.dismissProgressCircle();
                            if (res.isSuccessful) {
                                activity.onTaskReceived((Task) res.obj);
                            } else {
                                // Error 10002 shows a fixed message, 10003 opens the certification
                                // dialog, and any other code is turned into text by
                                // BaseController.codeToString.
                                switch (res.errorCode) {
                                    case 10002:
                                        ShowToast.showShort(activity, activity.getString(R.string.dont_receive_self_task));
                                        break;
                                    case 10003:
                                        activity.alertAuth();
                                        break;
                                    default:
                                        ShowToast.showShort(activity, BaseController.codeToString(activity,
                                                res.errorCode));
                                }
                            }
                            break;
                        case HANDLER_WHAT_SHARE_TASK:
                            activity.dismissProgressCircle();
                            if (res.isSuccessful) {
                                activity.onShareSuccessful();
                            } else {
                                ShowToast.showShort(activity, String.format(activity.getString(R.string.share_failure),
                                        BaseController.codeToString(activity, res.errorCode)));
                            }
                            break;
                        case HANDLER_WHAT_GET_TASK_DETAILS:
                            activity.dismissProgressCircle();
                            // A failed detail reload changes nothing, so the screen keeps the data
                            // it drew last.
                            if (res.isSuccessful) {
                                activity.refreshData((Task) res.obj);
                            }
                            break;
                    }
                } else {
                    Log.e(TAG, "invalidate handler message " + msg.obj);
                }
            }
        }
    }

    /**
     * Keeps one thumbnail's index together with the full address list, so the picture viewer can
     * open at the tapped image and still page through the others.
     */
    private class OnTaskImageClickedListener implements View.OnClickListener {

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

}
