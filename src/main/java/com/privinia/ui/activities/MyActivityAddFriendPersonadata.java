/*
 * Shows another user's profile with an add-friend action. onCreate requires a logged-in session
 * and reads the target user id from the intent, using -1 if it is absent. It then binds the views
 * and asks UserController for that user's info. The reply comes back on mHandler under
 * PERSONALDATA_XINXI_WHAT, where it is stored as user and initData fills in the name, id, sex, age
 * and avatar. Tapping the add-friend text sends a request through ConversationController, and its
 * result returns on the same handler under ADD_FRIEND_WHAT. The two task buttons open the
 * published or received task lists for the same user id.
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
import com.privinia.app.ZubuApp;
import com.privinia.controller.ConversationController;
import com.privinia.controller.UserController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.RoundedImageView;

public class MyActivityAddFriendPersonadata extends TitleActivity implements
		View.OnClickListener {
	/**
	 * Two distinct message codes let the one handler tell the profile reply from the add-friend
	 * reply.
	 */
	private static final int PERSONALDATA_XINXI_WHAT = 0xdd3456; // 查询用户信息
	private static final int ADD_FRIEND_WHAT = 0xdd3457; // 发送好友请求
	private RoundedImageView mImgPersonaldataIcon;
	private ImageView mImgPersonaldataCertfication;  
	private TextView mTxtPersonaldataLevle, mTxtPersonaldataName,
			mTxtPersonaldataUid, mTxtPersonaldataSex, mTxtPersonaldataAge,
			mTxtPersonaldataMytaskNum, mTxtPersonaldataReceivingNum,
			mTxtPersonaldataCertification;
	private GridView gridview_personadata;
	private LinearLayout mLinPersonaldataMytaskBtn,
			mLinPersonaldataReceivingBtn, mLinPersonaldataCertificaitonBtn,
			mLinAddFriend,mLinPerosonaldataDongtai,mLinPerXiangce;
	private ScrollView SrcollviewPersonaldata;
	private ImageView mImgSex;
	private TextView mTxtPerDaongtai,mTxtPerFangkeNum,mTxtAddFriends;
	private User user;
	private int userId;
	private TextView txt_message;
	/**
	 * Read from the "isfriends" extra, defaulting to true.
	 */
	private boolean flag ;

	/**
	 * 查看接受的任务
	 */
	private void onViewReceivedTaskClicked() {
		// Passes the viewed user's id, not the signed-in user's, under the key the task list
		// screens read.
		Intent mIntentReceived = new Intent(
				MyActivityAddFriendPersonadata.this,
				ReceivedTaskWithFriendsActivity.class);
		mIntentReceived.putExtra(
				"to.friends.received.or.published.activity.user.id.key",
				userId);
		startActivity(mIntentReceived);
	}


	/**
	 * 查看发布的任务
	 */
	private void onViewPublishedTaskClicked() {
		// Uses the same extra key and id as the received-task screen.
		Intent mIntentMytask = new Intent(MyActivityAddFriendPersonadata.this,
				PublishedTaskWithFriendsActivity.class);
		mIntentMytask.putExtra(
				"to.friends.received.or.published.activity.user.id.key",
				userId);
		startActivity(mIntentMytask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_personaldata);
		setTitle(getString(R.string.personaldata));
		// Without a login the screen closes before reading extras or binding views, and the return
		// keeps the rest of onCreate from touching unbound fields.
		if (!(ZubuApp.isLogind())) {
			Log.e(TAG, "activity can be not null.");
			finish();
			return;
		}
		Intent mIntent = getIntent();
		userId = mIntent.getIntExtra(
				"to.user.details.activity.user.id.key", -1);
		flag = mIntent.getBooleanExtra("isfriends", true);
		initViews();
		getPersonaldata();// 获取个人用户有关信息
		// Posted with a 50 ms delay instead of run at once, so the scroll view is moved back to
		// its top after onCreate has returned.
		gridview_personadata.postDelayed(new Runnable() {
			public void run() {
				SrcollviewPersonaldata.scrollTo(0, 0);
			}
		}, 50);
		initListener();
	}

	/*
	 * Handlers.
	 */
	Handler mHandler = new Handler() {
		// Dismisses the progress circle for every message, whether it was started by
		// getPersonaldata or by the add-friend tap; a message whose obj is not a Response is
		// otherwise ignored.
		@Override
		public void handleMessage(Message msg) {
			dismissProgressCircle();
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case PERSONALDATA_XINXI_WHAT:
					// The reply's obj is cast to User and the screen is refilled whenever the call
					// succeeded or returned a non-null object.
					if (res.isSuccessful || (res.obj != null)) {
						user = (User) res.obj;
						initData();
					}
					break;
				case ADD_FRIEND_WHAT:
					// The add-friend reply only chooses between the success and failure strings;
					// nothing else on screen changes.
					showToast(getString(res.isSuccessful ? R.string.successful_of_send_add_friend_request
							: R.string.failure_of_send_add_friend_request));
					break;
				}
			}

		}
	};

	@Override
	protected void initViews() {
		gridview_personadata = (GridView) findViewById(R.id.gridview_personaldata);
		SrcollviewPersonaldata = (ScrollView) findViewById(R.id.srcollview_personaldata);
		mImgPersonaldataIcon = (RoundedImageView) findViewById(R.id.img_personaldata_icon);
		mTxtPersonaldataName = (TextView) findViewById(R.id.txt_personaldata_name);
		mTxtPersonaldataUid = (TextView) findViewById(R.id.txt_personaldata_uid);
		mTxtPersonaldataSex = (TextView) findViewById(R.id.txt_personaldata_sex);
		mTxtPersonaldataAge = (TextView) findViewById(R.id.txt_personaldata_age);
		mLinPersonaldataReceivingBtn = (LinearLayout) findViewById(R.id.lin_personaldata_receiving_btn);
		mLinPersonaldataMytaskBtn = (LinearLayout) findViewById(R.id.lin_personaldata_mytask_btn);
		mLinAddFriend = (LinearLayout) findViewById(R.id.lin_addfriends);
		// The add-friend row is always made visible and labelled here, whatever the "isfriends"
		// extra held.
		mLinAddFriend.setVisibility(View.VISIBLE);
		mTxtAddFriends = (TextView) findViewById(R.id.txt_addfriends);
		mTxtAddFriends.setText("加为好友");
	}

	@Override
	protected void initSetting() {
	}

	@Override
	protected void initListener() {

		mImgPersonaldataIcon.setOnClickListener(this);
		mLinPersonaldataReceivingBtn.setOnClickListener(this);
		mLinPersonaldataMytaskBtn.setOnClickListener(this);
		mTxtAddFriends.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Reads the user field set by the handler; it is called only from there, after the profile
		// reply has arrived.
		mTxtPersonaldataName.setText(user.getUserName());
		mTxtPersonaldataUid.setText(user.getUserId() + "");
		// Sex codes: 0 shows unset, 1 shows male, and any other value, such as 2, shows female.
		if (user.getSex() == 0) {
			mTxtPersonaldataSex.setText("未设置");
		} else if (user.getSex() == 1) {
			mTxtPersonaldataSex.setText("男");
		} else {
			mTxtPersonaldataSex.setText("女");
		}
		mTxtPersonaldataAge.setText(user.getAge() + "岁");
		headImg();
	}

	/**
	 * 获取用户相册头像
	 */
	public void headImg() {
		// 相册头像地址
		if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
			// A null or empty icon URL falls back to the launcher icon; otherwise the shared
			// Universal Image Loader instance loads the URL into the rounded view.
			ImageLoader.getInstance().displayImage(user.getUserIcon(),
					mImgPersonaldataIcon);

		} else {
			mImgPersonaldataIcon.setImageResource(R.drawable.ic_launcher);
		}

	}

	/**
	 * 触发事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_personaldata_icon:
			// user stays null until the profile reply arrives, so avatar taps before then are
			// ignored.
			if (user != null) {
				showPicture(user.getUserIcon());
			}
			break;
		case R.id.lin_personaldata_receiving_btn:
			onViewReceivedTaskClicked();
			break;
		case R.id.lin_personaldata_mytask_btn:
			onViewPublishedTaskClicked();
			break;
		case R.id.txt_addfriends:// 加好友
			showProgressCircle();
			// The sender is the signed-in user from ZubuApp.getUser_2() and the recipient is the
			// viewed userId; the outcome comes back under ADD_FRIEND_WHAT.
			new ConversationController(this, mHandler).addFriend(ZubuApp.getUser_2().getUserId(), userId, null,
					ADD_FRIEND_WHAT);
			break;
		}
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

	public void getPersonaldata() {
		// Starts the circle that the handler later dismisses; userId may be -1 here if the intent
		// carried no id.
		showProgressCircle();
		new UserController(this, mHandler).pushUserInfoTocache(userId, PERSONALDATA_XINXI_WHAT);
	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

}
