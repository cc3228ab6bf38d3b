/*
 * Shows a finished task's publisher, final receiver and route from the intent, then fetches the
 * comment left on it and shows its text and rating icon. onCreate reads the task, inflates the
 * layout, fills the static views, then calls requestDetails. requestDetails lazily creates the
 * handler and controller and asks for the comment for this task and the current user. The reply
 * arrives on WeakHandler, which reaches the activity only through a weak reference and passes a
 * successful result to onCommentObtained.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.utils.TimeFormat;

import java.lang.ref.WeakReference;

public class ViewTaskCommentActivity extends TitleActivity {

	/**
	 * Message what code used for the comment request and matched in WeakHandler.
	 */
	private static final int HANDLER_WHAT_GET_TASK_COMMENT = 0x889;
	private ImageView ivReceiveUserIcon,ivReceiveUserLevel,ivReceiveUserAuth;
	private TextView tvReceiveTaskUserName,tvCommentContent,
			tvReceiveUserAgeAndSex,tvTaskMoney, tvTaskTitle,
			tvStartAddress,tvTargetAddress,tvPublishTaskTime;
	private ImageView ivCommentLevel;
	
	private ImageView ivPublishTaskUserIcon,ivPublishUserAuth,ivPublishTaskUserLevel;
	private TextView tvPublishTaskUserName,tvPublishTaskSexAndAge;
	
	private TaskController mTaskController;
	private WeakHandler mHandler;
	
	private Task mTask;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Read before any view work; initData and requestDetails both dereference it without a
		// null check.
		mTask = (Task) getIntent()
				.getSerializableExtra("to.view.task.comments.activity.task.key");
		setContentView(R.layout.activity_view_task_comments);
		initViews();
		initData();
		initListener();
		// Runs last, after the comment views have been bound by initViews.
		requestDetails();
	}
	
	private void requestDetails() {
		showProgressCircle();
		initHandlerAndController();
		// Uses the current user's id from ZubuApp with no login check in this class.
		mTaskController.getTaskComment(mTask.getTaskId(),ZubuApp.getUser_2().getUserId(), HANDLER_WHAT_GET_TASK_COMMENT);
	}

	@Override
	protected void initViews() {
		tvReceiveTaskUserName = (TextView) findViewById(R.id.tv_activity_view_task_comment_user_name);
		ivReceiveUserIcon = (ImageView) findViewById(R.id.iv_activity_view_task_comment_user_icon);
		ivReceiveUserLevel = (ImageView) findViewById(R.id.iv_activity_view_task_comment_user_level);
		tvReceiveUserAgeAndSex = (TextView) findViewById(R.id.tv_activity_view_task_comment__user_age_and_sex);
		tvCommentContent = (TextView) findViewById(R.id.tv_activity_view_task_comments_comment_content);//评价内容
		ivReceiveUserAuth = (ImageView) findViewById(R.id.iv_activity_view_task_comment_user_auth);
		ivCommentLevel = (ImageView) findViewById(R.id.iv_activity_view_task_comment_level);
		
		ivPublishTaskUserIcon = (ImageView) findViewById(R.id.iv_activity_view_task_comment_publish_task_comment_user_icon);
		ivPublishTaskUserLevel = (ImageView) findViewById(R.id.iv_activity_view_task_comment_publish_task_comment_user_level);
		tvPublishTaskUserName = (TextView) findViewById(R.id.tv_activity_view_task_comment_publish_task_comment_user_name);
		tvPublishTaskSexAndAge = (TextView) findViewById(R.id.tv_activity_view_task_comment_publish_task_user_age_and_sex);
		ivPublishUserAuth = (ImageView)findViewById(R.id.iv_activity_view_task_comment_publish_task_publish_user_auth);
		
		tvTaskTitle = (TextView)findViewById(R.id.tv_activity_view_task_comment_publish_task_title);
		tvStartAddress = (TextView)findViewById(R.id.tv_activity_view_task_comment_publish_task_start_address);
		tvTargetAddress = (TextView)findViewById(R.id.tv_activity_view_task_comment_publish_task_target_address);
		tvTaskMoney = (TextView)findViewById(R.id.tv_activity_view_task_comment_publish_task_money);
		tvPublishTaskTime= (TextView)findViewById(R.id.tv_activity_view_task_comments_publish_task_time);
	}

	@Override
	protected void initSetting() {}

	@Override
	protected void initListener() {}

	@Override
	protected void initData() {
		User user = mTask.getUser();
		ImageLoader.getInstance().displayImage(user.getUserIcon(), ivPublishTaskUserIcon);
		tvPublishTaskUserName.setText(user.getUserName());
		tvPublishTaskSexAndAge.setText(String.valueOf(user.getAge()));
		// The enabled state carries sex here, true when isMan() returns true.
		tvPublishTaskSexAndAge.setEnabled(user.isMan());
		ivPublishUserAuth.setEnabled(user.isUserAuth());
		
		// When there is no final receiver, the receiver views keep their layout defaults.
		User receivedUser = mTask.getFinallyReceivedTaskUser();
		if(receivedUser != null) {
			ImageLoader.getInstance().displayImage(receivedUser.getUserIcon(), ivReceiveUserIcon);
			tvReceiveTaskUserName.setText(receivedUser.getUserName());
			tvReceiveUserAgeAndSex.setText(String.valueOf(receivedUser.getAge()));
			tvReceiveUserAgeAndSex.setEnabled(receivedUser.isMan());
			ivReceiveUserAuth.setEnabled(receivedUser.isUserAuth());
		}
		
		
		tvTaskMoney.setText(mTask.getDisplayMoney());
		tvTaskTitle.setText(mTask.getTaskName());
		// Both addresses are dereferenced without null checks.
		tvStartAddress.setText(mTask.getTaskStartAddress().location);
		tvTargetAddress.setText(mTask.getTaskDestinationAddress().location);
		tvPublishTaskTime.setText(TimeFormat.formatToMinute(mTask.getPublishTaskTime()));
	}
	
	private void initHandlerAndController(){
		if(mHandler== null){
			mHandler = new WeakHandler(this);
		}
		
		if(mTaskController == null){
			mTaskController = new TaskController(this, mHandler);
		}
	}
	
	/**
	 * Static, and it holds the activity only through a WeakReference, so queued messages do not
	 * keep the activity reachable.
	 */
	private static final class WeakHandler extends Handler{
		private WeakReference<ViewTaskCommentActivity> outClassRef;
		public WeakHandler(ViewTaskCommentActivity outClassObj) {
			this.outClassRef = new WeakReference<ViewTaskCommentActivity>(outClassObj);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ViewTaskCommentActivity outClassObj = outClassRef.get();
			// When the activity has been collected, the message is dropped silently.
			if(outClassObj != null)
				if (msg.obj instanceof Response) {
					Response res = (Response) msg.obj;
					switch(msg.what) {
					case HANDLER_WHAT_GET_TASK_COMMENT:
						outClassObj.dismissProgressCircle();
						if(res.isSuccessful) {
							// The comment text comes from res.obj and the rating from
							// res.addtinal.
							outClassObj.onCommentObtained((String)res.obj,res.addtinal);
						} else {
							// Failure shows a generic message; the error code is not shown.
							outClassObj.showToast(outClassObj.getString(R.string.get_failure));
						}
						break;
					}
				}
		}
	}
	
	/**
	 * Levels 1, 2 and 3 map to the three rating icons. Any other value keeps the level-1 icon, so
	 * 0 looks the same as 1.
	 */
	private void onCommentObtained(String commentText,int evaluation_level) {
		tvCommentContent.setText(commentText);
		int resId = R.drawable.img_haoping_checked;
		switch(evaluation_level){
		case 1:
			resId = R.drawable.img_haoping_checked;
			break;
		case 2:
			resId = R.drawable.img_zhongping_checked;
			break;
		case 3:
			resId = R.drawable.img_chaping_checked;
			break;
		}
		ivCommentLevel.setImageResource(resId);
	}
}
