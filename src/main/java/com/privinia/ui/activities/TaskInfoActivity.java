/*
 * Shows one task taken from the intent, lets a logged-in user grab it or share it as a news item,
 * and reports the outcome through toasts and a local broadcast. onCreate reads the task before any
 * view work, then runs initViews, initListener and initData in that order. initListener attaches
 * to the thumbnails and share icon that initViews created, so that order matters. The handler and
 * both controllers are built on the first grab or share click and then reused. Their replies reach
 * HandlerCallBack, which matches the message what code, dismisses the progress circle and
 * dispatches to onTaskReceived or onShareSuccessful.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
import com.privinia.entities.User;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.LocationUtils;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.TimeFormat;
import com.privinia.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskInfoActivity extends TitleActivity implements OnClickListener{
	/**
	 * Message what code for the share reply; it is passed to publishNews and matched in
	 * HandlerCallBack.
	 */
	public static final int HANDLER_WHAT_SHARE_TASK = 4096;
	/**
	 * Message what code for the grab reply; it is passed to receiveTask and matched in
	 * HandlerCallBack.
	 */
	private static final int HANDLER_WHAT_RECEIVE_TASK = 0xFFCC;
	/**
	 * View id given to the share icon built in code, so onClick can tell it apart from the layout
	 * ids.
	 */
	public static final int SHARE_ID = 1047490;
	
	private TextView tvMoney, tvDistance2, tvStartAddress,
	tvTargetAddress, tvUserName, tvUserAgeAndSex,tvTaskContent,
	tvTaskTitle,tvTaskStartTime;
	/**
	 * Kept as plain View because only visibility and the click listener are used on them.
	 */
	private View tvDistance, tvGrab;
	private ImageView tvUserLevel,ivUserHeader,ivShare;
	private LinearLayout llImgContainer;
	private LinearLayout lin_grab_one_number;//一键抢单
	private TextView tv_grab_one_number;
	

	/**
	 * Read from the intent in onCreate; every init method dereferences it without a null check.
	 */
	private Task mTask;
	/**
	 * Created lazily by initHandlerAndTaskController and shared by both controllers.
	 */
	private Handler mHandler;
	private TaskController mTaskController;
	private NewsController mNewsController;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Read before setContentView and the init methods, all of which use mTask.
		mTask = (Task) getIntent().getSerializableExtra("to.task.info.activity.task.key");
		setContentView(R.layout.activity_task_info);
		setTitle(R.string.activity_task_info_title);
		// Must run before initListener, which attaches to the thumbnails and share icon created
		// here.
		initViews();
		initListener();
		initData();
	}
	
	@Override
	protected void initViews() {
		initRightTitle();
		tvMoney = (TextView) findViewById(R.id.tv_activity_task_info_money);
		tvDistance = findViewById(R.id.tv_activity_task_info_distance);
		tvDistance2 = (TextView) findViewById(R.id.tv_activity_task_info_distance2);
		tvGrab= findViewById(R.id.tv_activity_task_info_grab);
		tvStartAddress = (TextView) findViewById(R.id.tv_activity_task_info_start_address);
		tvTargetAddress = (TextView) findViewById(R.id.tv_activity_task_info_targetaddress);
		ivUserHeader = (ImageView) findViewById(R.id.iv_activity_task_details_for_home_publish_task_user_header_icon);
		tvUserName = (TextView) findViewById(R.id.tv_activity_task_info_user_name);
		tvTaskContent = (TextView)findViewById(R.id.tv_activity_task_content);
		tvUserAgeAndSex = (TextView) findViewById(R.id.tv_activity_task_info_user_age);
		tvUserLevel = (ImageView) findViewById(R.id.iv_activity_task_info_user_lavel);//用户等级
		tvTaskTitle = (TextView)findViewById(R.id.tv_activity_task_info_title);
		llImgContainer = (LinearLayout)findViewById(R.id.ll_activity_task_imgs_container);
		tvTaskStartTime = (TextView)findViewById(R.id.tv_activity_task_info_task_start_time);
		//一键抢单
		lin_grab_one_number = (LinearLayout) findViewById(R.id.lin_grab_one_number);
		lin_grab_one_number.setOnClickListener(this);
		tv_grab_one_number = (TextView) findViewById(R.id.tv_grab_one_number);
		
		// Each non-empty image URL adds one thumbnail in a fixed order: man, tall, centre, below.
		// The click listener rebuilds its URL list in this same order, so a thumbnail's index
		// matches its position in that list.
		if(!TextUtils.isEmpty(mTask.getTaskImageMan())){
			llImgContainer.addView(createImageViewAndDisplay(mTask.getTaskImageMan()));
		}
		if(!TextUtils.isEmpty(mTask.getTaskImageAssistantTall())){
			llImgContainer.addView(createImageViewAndDisplay(mTask.getTaskImageAssistantTall()));
		}
		if(!TextUtils.isEmpty(mTask.getTaskImageAssistantCentre())){
			llImgContainer.addView(createImageViewAndDisplay(mTask.getTaskImageAssistantCentre()));
		}
		if(!TextUtils.isEmpty(mTask.getTaskImageAssistantBelow())){
			llImgContainer.addView(createImageViewAndDisplay(mTask.getTaskImageAssistantBelow()));
		}
		
		// Padding is applied only when at least one thumbnail was added, so an empty container
		// gets none.
		if(llImgContainer.getChildCount() > 0){
			int padding = ViewUtils.dp2Pix(5f);
			llImgContainer.setPadding(padding, padding, padding, padding);
		}
		
		adjustGrabViewVisibility();
	}

	/**
	 * State 2 shows the grab button and states 3 and 4 hide it; any other state leaves the
	 * visibility set by the layout.
	 */
	private void adjustGrabViewVisibility() {
		switch(mTask.getTaskState()){
		case 2:
			tvGrab.setVisibility(View.VISIBLE);
			break;
		case 3:
		case 4:
			tvGrab.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Builds the share icon in code and places it at the end of the title bar, vertically centred,
	 * with 15dp padding.
	 */
	private void initRightTitle(){
		ivShare = new ImageView(this);
		ivShare.setImageResource(R.drawable.icon_share);
		ivShare.setContentDescription(getString(R.string.word_share));
		ivShare.setId(SHARE_ID);
		int padding = ViewUtils.dp2Pix(15f);
		ivShare.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END);
		addViewToTitleContainer(ivShare, lp);
	}
	
	@Override
	protected void initSetting() {
		
	}

	@Override
	protected void initListener() {
		tvGrab.setOnClickListener(this);
		ivShare.setOnClickListener(this);

		// The listener is attached only when initViews added thumbnails.
		int count = llImgContainer.getChildCount();
		if(count > 0){
			OnClickListener imgClickedListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is rebuilt from mTask on each click, skipping empty URLs exactly as
					// initViews did.
					ArrayList<String> address = new ArrayList<String>();
					if(!TextUtils.isEmpty(mTask.getTaskImageMan())){
						address.add(mTask.getTaskImageMan());
					}
					
					if(!TextUtils.isEmpty(mTask.getTaskImageAssistantTall())){
						address.add(mTask.getTaskImageAssistantTall());
					}
					
					if(!TextUtils.isEmpty(mTask.getTaskImageAssistantCentre())){
						address.add(mTask.getTaskImageAssistantCentre());
					}
					
					if(!TextUtils.isEmpty(mTask.getTaskImageAssistantBelow())){
						address.add(mTask.getTaskImageAssistantBelow());
					}
					
					// The tag is the child index set below. For example, with only the tall and
					// below images present, tapping the second thumbnail (tag 1) opens the below
					// image at index 1.
					showPictures(address, (Integer) v.getTag());
				}
			};
			for(int i = 0 ; i < count ; i++){
				View v = llImgContainer.getChildAt(i);
				v.setTag(i);
				v.setOnClickListener(imgClickedListener);
			}
		}
	}

	@Override
	protected void initData() {
		// The publisher user is dereferenced without a null check.
		User user = mTask.getUser();
        ImageLoader.getInstance().displayImage(user.getUserIcon(), ivUserHeader);
        tvUserName.setText(user.getUserName());
        tvUserAgeAndSex.setText(String.valueOf(user.getAge()));
        // Sex is shown only through the enabled state, which is true when getSex() is 0.
        tvUserAgeAndSex.setEnabled(user.getSex() == 0);
		
		// The stored amount is divided by 100 for display; for example, 1250 shows as 12.5 and
		// 1200 as 12.0.
		tvMoney.setText(String.valueOf(mTask.getMoney() / 100f));
		tvStartAddress.setText(mTask.getTaskStartAddress().location);
		tvTargetAddress.setText(mTask.getTaskDestinationAddress().location);
		tvTaskContent.setText(mTask.getTaskText());
		tvTaskTitle.setText(mTask.getTaskName());
		
		tvTaskStartTime.setText(TimeFormat.formatToMonth(mTask.getPublishTaskTime()));
		
		//获取位置经纬度
		Latlng publishLocation = mTask.getPublishTaskAddress();	//发布任务位置
		// Shown as-is when there is no publish location or no current fix.
		String distance = getString(R.string.none);
		// A latitude of -1 is treated as an unknown location.
		if(publishLocation != null && publishLocation.lat != -1){
			Location currentLocation = getCurrentLocation();
			if(currentLocation != null){
				double m = LocationUtils.getWGS84Distance(
						currentLocation.getLatitude(),
						currentLocation.getLongitude(),
						publishLocation.lat, publishLocation.lng);
				// Distances under 1000 m use the metre pattern; otherwise they are divided by 1000
				// for the km pattern, so 2350 m is shown as 2.35 km.
				if(m < 1000){
					distance = String.format(getString(R.string.distance_m),m);
				}else{
					distance = String.format(getString(R.string.distance_km),m / 1000);
				}
			}
		}
		
		tvDistance2.setText(distance);
	}

    /**
     * Builds a 100dp square, centre-cropped thumbnail with 10dp rounded corners and a 10dp right
     * margin. ImageLoader fills it from the URL after the view is returned.
     */
    private View createImageViewAndDisplay(String url) {
		RoundedImageView iv = new RoundedImageView(this);
		int width = ViewUtils.dp2Pix(100f);
		iv.setCornerRadius(ViewUtils.dp2Pix(10f)*1.0f);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.rightMargin = ViewUtils.dp2Pix(10f);
		iv.setLayoutParams(lp);
		
		ImageLoader.getInstance().displayImage(url,iv);
		return iv;
	}

	/**
	 * Grabbing needs a login; without one, the user sees a toast and is sent to the login screen.
	 */
	private void onGrabClicked() {
		if(ZubuApp.isLogind()) {
			initHandlerAndTaskController();
			showProgressCircle();
			// The result comes back to HandlerCallBack with the HANDLER_WHAT_RECEIVE_TASK code.
			mTaskController.receiveTask(ZubuApp.getUser_2().getUserId(), mTask, HANDLER_WHAT_RECEIVE_TASK);
		} else {//用户未登录
			Log.e(TAG, "you don't have to login.");
			showToast(getString(R.string.not_login));
			ZubuApp.returnToLogin(this, null, false, true);
		}
	}

	/**
	 * Safe to call repeatedly: each object is created only once, and both controllers post to the
	 * same handler.
	 */
	private void initHandlerAndTaskController() {
		if(mHandler == null){
			mHandler = new com.privinia.utils.Handler(this,new HandlerCallBack());
		}
		
		if(mTaskController == null){
			mTaskController = new TaskController(this, mHandler);
		}
		
		if(mNewsController == null){
			mNewsController = new NewsController(this, mHandler);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Only the share icon and grab button route here; thumbnails use their own listener.
		switch(arg0.getId()){
		case SHARE_ID:
			onShareClicked();
			break;
		case R.id.tv_activity_task_info_grab:
			onGrabClicked();
			break;
		}
	}

	private class HandlerCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Messages whose obj is not a Response are logged and ignored.
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case HANDLER_WHAT_SHARE_TASK:
					dismissProgressCircle();
					if (res.isSuccessful) {// 成功
						onShareSuccessful();
					} else {
						// Formats the error code's text into the share_failure pattern.
						ShowToast.showShort(TaskInfoActivity.this,
								String.format(getString(R.string.share_failure),BaseController.codeToString(TaskInfoActivity.this, res.errorCode)));
					}
					break;
				case HANDLER_WHAT_RECEIVE_TASK:
					dismissProgressCircle();
					if(res.isSuccessful) {//任务接收
						onTaskReceived((Task) res.obj);
					} else {//接收失败
						ShowToast.showShort(TaskInfoActivity.this, BaseController.codeToString(TaskInfoActivity.this, res.errorCode));
					}
					break;
				}
			} else {
				Log.e(TAG, "invalidate handler message " + msg.obj);
			}
			// Returning false reports the message as not consumed by this callback.
			return false;
		}
		
	}

	/**
	 * Called with the task from the successful grab reply; hides the grab button and marks that
	 * task as taken.
	 */
	private void onTaskReceived(Task task) {
		Log.e(TAG, "任务接收成功");
		tvGrab.setVisibility(View.GONE);
		ShowToast.showShort(this,getString(R.string.receivedTask));
		// State 3 is also one of the states that hides the grab button in
		// adjustGrabViewVisibility.
		task.setTaskState(3);
		//更新任务
		Intent intent = new Intent("action.task.state.changed");
		// Sends the updated task, not mTask, under the action action.task.state.changed with the
		// extra key task_key.
		intent.putExtra("task_key", (Serializable)task);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Log.e(TAG, "send task changed broadcast");
	}
	
	/**
	 * Sharing needs a login; when logged in, the task is published as a news item and the reply
	 * comes back with HANDLER_WHAT_SHARE_TASK.
	 */
	private void onShareClicked(){
		if(!ZubuApp.isLogind()) {
			showToast(getString(R.string.not_login));
			ZubuApp.returnToLogin(this, null, false, true);
		} else {
			showProgressCircle();
			initHandlerAndTaskController();

			// Only the current user, the creation time in seconds and the task are taken from live
			// state; the other arguments are -1 or false.
			TaskNews news = new TaskNews(String.valueOf(-1), -1,
					ZubuApp.getUser_2(), System.currentTimeMillis() / 1000, false, false, -1,
					-1, -1, mTask);
			mNewsController.publishNews(news, HANDLER_WHAT_SHARE_TASK);
		}
	}
	
	private void onShareSuccessful(){
		ShowToast.showShort(this, getString(R.string.share_succesful));
	}
}
