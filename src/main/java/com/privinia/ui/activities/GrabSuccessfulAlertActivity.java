/*
 * Dialog-style screen announcing a successful grab. It receives a task number as a string extra,
 * asks TaskController for that task's details, and HandlerCallBack passes the reply to
 * onTaskDetailsGetted. That method fills the task fields, the distance and the publisher's name
 * and icon. The view button opens the task-details screen only after details have arrived. A new
 * intent with another task number reloads the same instance.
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
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.utils.Log;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class GrabSuccessfulAlertActivity extends BaseActivity implements
		View.OnClickListener {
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
	private TextView alertTvTitle;
	private String title;
	/**
	 * Must be a decimal integer string, because initData parses it with Integer.parseInt.
	 */
	private String mTaskNum;
	/**
	 * Stays null until the details reply arrives; onViewTaskClicked checks it.
	 */
	private Task mTask;
	private TaskController mTaskController;
	private User mUser;
	private Handler mHandler;
	/**
	 * Tags the details reply; HandlerCallBack handles only this code.
	 */
	public static final int HANDLER_WHAT_GET_TASK_DETAILS = 0xffc1;

	@SuppressWarnings("unused")
	private static final int PERSONALDATA_XINXI_WHAT = 14496854;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		mTaskNum = getIntent().getStringExtra(
				"to.received.task.alert.activity.task");
		// Without a task number the activity closes before the layout is set, and the return skips
		// all view setup.
		if (null == mTaskNum) {
			Log.e(TAG, "don't display the dialog.because not got task.");
			finish();
			return;
		}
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
		alertTvTitle = (TextView) findViewById(R.id.dialog_received_task_alert_title);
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
		alertTvTitle.setText("恭喜你抢单成功");

		initHandlerAndControllerIfNeed();
		// A logged-out user is sent as -1; otherwise the current user's id is used.
		int userId = 0;
		if (!ZubuApp.isLogind()) {
			userId = -1;
		} else {
			userId = ZubuApp.getUser_2().getUserId();
		}
		// The circle is dismissed in the handler for this reply code, whether the request succeeds
		// or fails.
		showProgressCircle();
		mTaskController.getTaskDetails(userId, Integer.parseInt(mTaskNum),
				HANDLER_WHAT_GET_TASK_DETAILS);
	}

	private void initHandlerAndControllerIfNeed() {
		if (null == mHandler) {
			mHandler = new HandlerCallBack(this);
		}

		if (null == mTaskController) {
			mTaskController = new TaskController(this, mHandler);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "onNewIntent" + mTaskNum);
		mTaskNum = intent
				.getStringExtra("to.received.task.alert.activity.task");
		if (null != mTaskNum) {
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

		default:
			break;
		}
	}

	private void onViewTaskClicked() {
		// Until the details are loaded a toast is shown instead. After opening the details screen
		// this alert finishes.
		if (null == mTask) {
			showToast(getString(R.string.not_get_task_details_do_not_view));
		} else {
			Intent intent = new Intent(this,
					TaskDetailsForMeReceivedTaskActivity.class);
			intent.putExtra("to.task.info.activity.task.key",
					(Serializable) mTask);
			startActivity(intent);
			finish();
		}
	}

	private void onTaskDetailsGetted(Task task) {
		mTask = task;
		tvTaskContent.setText(task.getTaskText());
		tvTaskTitle.setText(task.getTaskName());
		// The money is kept in hundredths, so 1234 is shown as "12.34".
		tvTaskMoney.setText(String.format("%.2f", task.getMoney() / 100f));
		tvTaskStartAddress.setText(task.getTaskStartAddress().location);
		tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);
		Log.e(TAG, task.getUser().toString());
		String disatnce;
		// Below 1000 the raw value goes into the metre format. Otherwise it is divided by 1000f,
		// so 2500 becomes 2.5 in the kilometre format.
		if (task.getDistanceOfPublishTaskPointAndReceivedUser() < 1000) {
			disatnce = String.format(
					getString(R.string.distance_m),
					task.getDistanceOfPublishTaskPointAndReceivedUser());
		} else {
			disatnce = String.format(
					getString(R.string.distance_km),
					task.getDistanceOfPublishTaskPointAndReceivedUser() / 1000f);
		}
		// Stores the task's user and shows its name and icon.
		onUserGetted(mTask.getUser());

		tvDistance.setText(disatnce);
	}

	private void onUserGetted(User user) {
		mUser = user;
		tvUserName.setText(mUser.getUserName());
		ImageLoader.getInstance().displayImage(mUser.getUserIcon(),
				ivUserHeader);
	}

	/**
	 * Extends android.os.Handler and holds the activity weakly, so late replies after the activity
	 * is gone are dropped. Non-Response messages are ignored. A failure is only logged, so the
	 * fields stay empty and the view button keeps showing the toast.
	 */
	private static class HandlerCallBack extends Handler {
		WeakReference<GrabSuccessfulAlertActivity> outClassRef;

		public HandlerCallBack(GrabSuccessfulAlertActivity outClassObj) {
			outClassRef = new WeakReference<GrabSuccessfulAlertActivity>(
					outClassObj);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final GrabSuccessfulAlertActivity outClassObj = outClassRef.get();
			if (null == outClassObj) {
				return;
			}
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {

				case HANDLER_WHAT_GET_TASK_DETAILS:
					outClassObj.dismissProgressCircle();
					if (res.isSuccessful) {
						outClassObj.onTaskDetailsGetted((Task) res.obj);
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
