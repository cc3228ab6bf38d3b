/*
 * Shows a dialog-style screen for one received task, reading the task number, the receiving user
 * id and a title from the launching intent. onCreate shows a progress circle, inflates the layout,
 * finds the views, wires the single "view task" button and creates a handler. HandlerCallBack
 * turns Response messages into screen updates: task details fill the task fields and user details
 * fill the name and avatar, and each reply dismisses the progress circle. The button closes the
 * screen only after a task has been stored. Otherwise it shows a toast. The activity is pushed
 * onto the app's activity stack in onResume and popped in onStop.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.Log;

import java.lang.ref.WeakReference;

/**
 * 收到任务提示对话框
 * 
 * @see {@link BaseActivity}
 */
public class ReceivedTaskAlertActivity extends BaseActivity implements View.OnClickListener{
	
    /**
     * Public message code, so code outside this class can post task-detail replies with it as
     * msg.what; HandlerCallBack expects res.obj to be a Task.
     */
    public static final int HANDLER_WHAT_GET_TASK_DETAILS = 0xffc1;
    private TextView tvTitle;
    private ImageView ivUserHeader;
    private ImageView ivIsAuthed;
    private ImageView ivLevel;
    private TextView tvUserName;
    private TextView tvTaskTitle;
    private TextView tvTaskStartAddress;
    private TextView tvTaskTargetAddress;
    private TextView tvTaskContent;
    private TextView tvTaskMoney;
    private TextView tvDistance;
    private TextView btnViewTask;
    /**
     * Stays null until a successful task-details reply arrives; onViewTaskClicked uses it to
     * decide whether the dialog may close.
     */
    private Task mTask;
    private User mUser;
    private String title;

    private String mTaskNum;
    private Handler mHandler;
    /**
     * Holds "-1" in place of a missing intent extra after onCreate.
     */
    private String mReceivedUserId;
    /**
     * Message code for user-detail replies, handled by the same handler; res.obj must then be a
     * User.
     */
    private static final int PERSONALDATA_XINXI_WHAT = 0xdd3456;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mTaskNum = getIntent().getStringExtra("to.received.task.alert.activity.task");
        mReceivedUserId = getIntent().getStringExtra("to.received.task.alert.activity.user");
        title = getIntent().getStringExtra("to.received.task.alert.activity.title");
        // With no task number there is nothing to show, so the dialog is closed.
        if (mTaskNum == null) {
            Log.e(TAG, "don't display the dialog.because not got task.");
            finish();
        }
        if (mReceivedUserId == null) {
            mReceivedUserId = "-1";
        }
        // Shown before the content is set up; only HandlerCallBack dismisses it, when a task or
        // user reply arrives, whether it succeeded or failed.
        showProgressCircle();
        // Must come before initViews, because findViewById only finds views in the inflated
        // layout.
        setContentView(R.layout.dialog_received_task_alert);
        initViews();
        initListener();
        initData();
    }
    @Override
    protected void initViews() {
        ivUserHeader = (ImageView) findViewById(R.id.iv_dialog_received_task_alert_user_header_icon);
        ivIsAuthed = (ImageView) findViewById(R.id.iv_dialog_received_task_alert_user_iasuthed);
        ivLevel = (ImageView) findViewById(R.id.iv_dialog_received_task_alert_user_lavel);
        tvUserName = (TextView) findViewById(R.id.tv_dialog_received_task_alert_user_name);
        tvTaskTitle = (TextView) findViewById(R.id.tv_dialog_received_task_alert_title);
        tvTaskStartAddress = (TextView) findViewById(R.id.tv_dialog_received_task_alert_start_address);
        tvTaskTargetAddress = (TextView) findViewById(R.id.tv_dialog_received_task_alert_targetaddress);
        tvTaskContent = (TextView) findViewById(R.id.tv_dialog_received_task_alert_view_task_content);
        tvTaskMoney = (TextView) findViewById(R.id.tv_dialog_received_task_alert_view_task_money);
        tvDistance = (TextView) findViewById(R.id.tv_dialog_received_task_alert_view_task_distance);
        btnViewTask = (TextView) findViewById(R.id.tv_dialog_received_task_alert_view_task);
        tvTitle = (TextView) findViewById(R.id.dialog_received_task_alert_title);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        btnViewTask.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initHandlerAndControllerIfNeed();

    }

    /*
 	 * 初始化handler
 	 */
    private void initHandlerAndControllerIfNeed() {
        // The handler is created once and reused when onNewIntent runs initData again.
        if (mHandler == null) {
            mHandler = new HandlerCallBack(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent"+mTaskNum);
        // Unlike onCreate, a missing user extra leaves mReceivedUserId null here, and the title is
        // not read again; a missing task number skips initData and keeps the previous mTask.
        mTaskNum = intent.getStringExtra("to.received.task.alert.activity.task");
        mReceivedUserId =   intent.getStringExtra("to.received.task.alert.activity.user");
        if (mTaskNum != null) {
            initData();
        }
    }

    @Override
    protected boolean addTaskMessageListener() {
        return false;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_dialog_received_task_alert_view_task:
				onViewTaskClicked();
				break;
		}
	}
    
    private void onViewTaskClicked() {
    	// Without task details the dialog stays open and only a toast is shown.
    	if (mTask == null) {
			showToast(getString(R.string.not_get_task_details_do_not_view));
		}else {
			finish();
		}
	}

	private void onTaskDetailsGetted(Task task) {
		mTask = task;
        tvTaskContent.setText(task.getTaskText());
        tvTaskTitle.setText(task.getTaskName());
        // Money is read as hundredths and printed with two decimals, e.g. 1234 becomes "12.34".
        tvTaskMoney.setText(String.format("%.2f", (float) task.getMoney() / 100));
        tvTaskStartAddress.setText(task.getTaskStartAddress().location);
        tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);
        Log.e(TAG, task.getUser().toString());
        String disatnce;
        // Below 1000 the raw value goes to the metres string; from 1000 on it is divided by 1000
        // for the kilometres string, e.g. 2500 is passed as 2.5.
        if (task.getDistanceOfPublishTaskPointAndReceivedUser() < 1000.0) {
            disatnce = String.format(getString(R.string.distance_m),
                    task.getDistanceOfPublishTaskPointAndReceivedUser());
        } else {
            disatnce = String.format(getString(R.string.distance_km),
                    task.getDistanceOfPublishTaskPointAndReceivedUser() / 1000.0);
        }
        tvDistance.setText(disatnce);

		
	}
    private void onTaskUserDetailsGetted(User user) {
    	mUser = user;
    	tvUserName.setText(mUser.getUserName());
        // The avatar is loaded asynchronously by the shared ImageLoader instance straight into the
        // header view.
        ImageLoader.getInstance().displayImage(mUser.getUserIcon(), ivUserHeader);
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
    	ZubuApp.getmInstance().pushActivity(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	ZubuApp.getmInstance().popActivity(this);
    }
    
    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a closed activity
     * in memory.
     */
    private static class HandlerCallBack extends Handler {
		WeakReference<ReceivedTaskAlertActivity> activityRef;
		public HandlerCallBack(ReceivedTaskAlertActivity activity) {
			activityRef = new WeakReference<ReceivedTaskAlertActivity>(activity);
			
		} 
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReceivedTaskAlertActivity activity = activityRef.get();
            // Messages are dropped if the activity has been collected or if obj is not a Response.
            if(activity != null && msg.obj instanceof Response){
            	Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_GET_TASK_DETAILS:
                        activity.dismissProgressCircle();
                        if (res.isSuccessful) {
                            activity.onTaskDetailsGetted((Task) res.obj);
                        } else {
                            // A failed reply only logs; the progress circle was already dismissed
                            // above.
                            Log.e(TAG, "获取失败");
                        }
                        break;
                    case PERSONALDATA_XINXI_WHAT:
                    	  activity.dismissProgressCircle();
                          if (res.isSuccessful) {
                              activity.onTaskUserDetailsGetted((User) res.obj);
                          } else {
                              Log.e(TAG, "获取失败");
                          }
                          break;

                    default:
                        break;
                }
            }
        }
    }
}
