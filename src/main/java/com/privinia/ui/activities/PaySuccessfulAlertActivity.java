/*
 * Shows a dialog-style notice that the task has been paid. It takes a task number and a
 * receiving-user id from the launching Intent, then inflates the layout, wires the view-task
 * button and shows a progress circle. Results come back as Response messages through a Handler
 * that holds the activity only weakly. A task result caches the Task and fills the task fields,
 * and a user result fills the name and avatar. The view-task button opens the detail screen only
 * once a Task has been cached.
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
import com.privinia.utils.ShowToast;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 任务付款成功提示对话框
 * 
 */
public class PaySuccessfulAlertActivity extends
		BaseActivity  implements View.OnClickListener {
	/**
	 * Message what value for a task-details Response, handled in HandlerCallBack, where it also
	 * closes the progress circle.
	 */
	public static final int HANDLER_WHAT_GET_TASK_DETAILS = 0xFFc1;
	/**
	 * 被接单人信息
	 */
	private static final int PERSONALDATA_XINXI_WHAT = 0xdd3456;
	// 控件
	private TextView btnViewTask;
	private TextView alertTvTitle;
	private TextView tvDistance;
	private TextView tvTaskStartAddress;
	private TextView tvTaskContent;
	private ImageView ivUserHeader;
	private ImageView ivIsAuthed;
	private ImageView ivLevel;
	private TextView tvUserName;
	private TextView tvTaskMoney;
	private TextView tvTaskTargetAddress;
	private TextView tvTaskTitle;

	/**
	 * Read from the launching Intent in onCreate and replaced in onNewIntent when a new Intent
	 * brings a non-null value.
	 */
	private String mTaskNum;
	private String mTaskReceiveUserId;
	/**
	 * Stays null until a successful task-details message arrives, and onViewTaskClicked checks it
	 * before leaving this screen.
	 */
	private Task mTask;
	private User mUser;
	private Handler mHandler;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		mTaskNum = getIntent().getStringExtra("to.received.task.alert.activity.task");
		mTaskReceiveUserId = getIntent().getStringExtra("to.received.task.alert.activity.user");
		
		// finish() only asks for the activity to close, so the layout, views and data steps below
		// still run in this call.
		if (mTaskNum == null) {
			Log.e(TAG, "don't display the dialog.because not got task.");
			finish();
		}
		// The layout must be set before initViews, because findViewById searches this content
		// view; initListener then needs the btnViewTask found there.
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
		alertTvTitle=((TextView) findViewById(R.id.dialog_received_task_alert_title));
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
		// Runs again each time onNewIntent brings a task number, so the title is set again on each
		// pass.
		alertTvTitle.setText("你的任务跑客已经付款");
		// The handler is created only once, so later initData calls from onNewIntent reuse the
		// same instance.
		initHandlerAndControllerIfNeed();
		if (ZubuApp.isLogind()) {
			ZubuApp.getUser_2().getUserId();
		}
		
		// Closed in HandlerCallBack when the task-details message arrives, on success and on
		// failure alike.
		showProgressCircle();
	}

	private void initHandlerAndControllerIfNeed() {
		if (mHandler == null) {
			mHandler = new HandlerCallBack(this);
		}
	
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "onNewIntent" + mTaskNum);
		// Only the task number is re-read here; mTaskReceiveUserId keeps the value from the first
		// Intent.
		mTaskNum = intent.getStringExtra("to.received.task.alert.activity.task");
		if (mTaskNum != null)
			initData();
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

		default:
			break;
		}
	}

	private void onViewTaskClicked() {
		if (mTask == null) {
			//若还没有查到任务详情不做切换
			showToast(getString(R.string.not_get_task_details_do_not_view));
		} else {
			// 查看该任务的详情
			Intent intent = new Intent(this, TaskDetailsForHomeActivity.class);
			// The cast requires Task to implement Serializable, because the object travels inside
			// the Intent extras.
			intent.putExtra(
					"to.task.info.activity.task.key", (Serializable) mTask);

			startActivity(intent);
			// Closes this notice so that it does not stay behind the detail screen.
			finish();
		}
	}

	/**
	 * 任务详情获取完毕
	 * 
	 * @param task
	 */
	private void onTaskDetailsGetted(Task task) {
		// Cached first, so the view-task button works even if a later setText call throws.
		mTask = task;

		tvTaskContent.setText(task.getTaskText());// 任务文字描述
		tvTaskTitle.setText(task.getTaskName());// 任务标题
		// The amount is kept in hundredths, so 1250 is divided by 100.0 and shown as "12.50".
		tvTaskMoney.setText(String.format("%.2f", task.getMoney() / 100.0f));// 任务报酬
		tvTaskStartAddress
				.setText(task.getTaskStartAddress().location);// 任务地址位置
		tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);

		Log.e(TAG, task.getUser().toString());

		String disatnce = null;
		// Below 1000 the raw value goes into the metre format; otherwise it is divided by 1000, so
		// 2500 becomes 2.5 in the kilometre format.
		if (task.getDistanceOfPublishTaskPointAndReceivedUser() < 1000) {
			// m
			disatnce = String.format(getString(R.string.distance_m),
					task.getDistanceOfPublishTaskPointAndReceivedUser());
		} else {
			// km
			disatnce = String.format(getString(R.string.distance_km),
					task.getDistanceOfPublishTaskPointAndReceivedUser() / 1000.0f);
		}

		tvDistance.setText(disatnce);

	}

	/**
	 * 被接单人信息获取完毕
	 * 
	 * @param user
	 */
	private void onUserGetted(User user) {
		// Caches the user, puts the name in the label and hands the icon address to ImageLoader,
		// which loads the image into the header view.
		mUser = user;
		tvUserName.setText(mUser.getUserName());
		ImageLoader.getInstance().displayImage(mUser.getUserIcon(),
				ivUserHeader);
	}

	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

	/**
	 * Static, and holds the activity only through a WeakReference, so queued messages do not keep
	 * a closed activity in memory; once it has been collected, messages are dropped.
	 */
	private static class HandlerCallBack extends Handler {
		WeakReference<PaySuccessfulAlertActivity> outClassRef;

		public HandlerCallBack(PaySuccessfulAlertActivity outClassObj) {
			outClassRef = new WeakReference<PaySuccessfulAlertActivity>(outClassObj);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PaySuccessfulAlertActivity outClassObj = outClassRef.get();
			if (outClassObj == null) {
				return;
			}
			// Messages whose obj is not a Response are ignored for both what values.
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case HANDLER_WHAT_GET_TASK_DETAILS:
					// Dismissed before the success check, so a failed lookup also removes the
					// progress circle.
					outClassObj.dismissProgressCircle();
					if (res.isSuccessful) {
						outClassObj.onTaskDetailsGetted((Task) res.obj);
					} else {
						Log.e(TAG, "获取失败");
						ShowToast.showLong(
								outClassObj,
								"获取任务信息失败");
					}

					break;
				// The user-result branch leaves the progress circle alone and on failure only logs
				// and toasts.
				case PERSONALDATA_XINXI_WHAT:
					
					if (res.isSuccessful) {

						outClassObj.onUserGetted((User) res.obj);
					} else {
						Log.e(TAG, "获取失败");
						ShowToast.showLong(
								outClassObj,
								"获取用户信息失败");
					}

					break;
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers with the app instance on resume; onStop removes it, so each visible period
		// makes one push and one pop.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}
}
