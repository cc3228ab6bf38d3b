/*
 * Shows another user's profile screen. On create it reads the target user id from the intent,
 * binds the views, and asks PersonaldataController to load that user's profile. The result arrives
 * later on mHandler, which stores the User in the shared user field and calls initData to fill the
 * labels, avatar and visitor grid. Clicks on the avatar, message label and the task, news and
 * album rows open other screens, most of them passing the same userId. If no one is logged in, the
 * activity finishes at once.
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

import com.easemob.hunxin.applib.utils.UserTable;
import com.easemob.hunxin.applib.utils.UserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.adapter.MyPersonaldataGridViewAdpter;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.PersonaldataController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.ShowToast;

/**
 * Listens for clicks on its own views; initViews and initListener register this activity as the
 * listener for each clickable row, label and the avatar.
 */
public class MyActivityFriendPersonadata extends TitleActivity implements
		View.OnClickListener {

	/**
	 * Message what-code passed to the controller with the request; handleMessage only acts on
	 * responses carrying this code.
	 */
	private static final int PERSONALDATA_XINXI_WHAT = 14496854;
	private ScrollView SrcollviewPersonaldata;
	private RoundedImageView mImgPersonaldataIcon;
	private TextView mTxtPersonaldataName;
	private TextView mTxtPersonaldataSex;
	private TextView mTxtPersonaldataAge;
	private ImageView mImgPersonaldataCertfication;
	private TextView mTxtPersonaldataLevle;
	private LinearLayout mLinPersonaldataReceivingBtn;

	private LinearLayout mLinPersonaldataMytaskBtn;

	private TextView mTxtPersonaldataReceivingNum;
	private TextView mTxtPersonaldataMytaskNum;
	private TextView mTxtPersonaldataUid;

	private TextView mTxtPersonaldataCertification;

	private LinearLayout mLinPersonaldataCertificaitonBtn;
	private LinearLayout mLinPerosonaldataDongtai;
	private TextView txt_message;

	private ImageView mImgSex;
	private TextView mTxtPerFangkeNum;
	private GridView gridview_personadata;
	private LinearLayout mLinPerXiangce;
	/**
	 * Profile of the viewed user, null until the handler receives a response, so click paths that
	 * need it check for null first.
	 */
	private User user;
	private TextView mTxtPerDaongtai;

	/**
	 * Id of the viewed user taken from the intent; -1 when the extra is absent, and that value is
	 * still sent with the request and the screen intents.
	 */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_personaldata);
		setTitle(getString(R.string.personaldata));
		// Without a logged-in session the request below cannot be built, because it needs
		// ZubuApp.getUser_2() for the viewer's id.
		if (!ZubuApp.isLogind()) {
			Log.e(TAG, "activity can be not null.");
			finish();
		} else {
			userId = getIntent().getIntExtra(
					"to.user.details.activity.user.id.key", -1);
			// Views must be bound before the request starts, because the response handler writes
			// straight into them.
			initViews();
			getPersonaldata();
			// Posted 50 ms later so the scroll reset runs after layout, leaving the page at the
			// top rather than wherever the grid's layout moved it.
			gridview_personadata.postDelayed(new Runnable() {
				public void run() {
					SrcollviewPersonaldata.scrollTo(0, 0);
				}
			}, 50);
			initListener();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_personaldata_icon:
			// Nothing happens on a tap before the profile has loaded, since the picture URL comes
			// from user.
			if (mImgPersonaldataIcon != null && user != null) {
				showPicture(user.getUserIcon());
			}
			break;

		case R.id.txt_message:
			if (user == null) {
				break;
			}
			// The chat target comes from the loaded profile's user name, which is checked as a
			// chat-service user name before any id is parsed from it.
			String userName = user.getUserName();
			if (UserUtils.isValidUserId(userName)) {
				Intent intent = new Intent(activity, ChatActivity.class);
				// This local userId and the user below shadow the fields; they describe the chat
				// partner and leave the profile state unchanged.
				int userId = Integer.parseInt(UserUtils
						.getUserIdFromHXUserName(userName));
				User user = UserTable.getInstance()
						.getUserFromCacheSync(userId);
				if (user == null) {
					user = new User();
					user.setUserId(Integer.parseInt(UserUtils
							.getUserIdFromHXUserName(userName)));
					user.setUserName(getString(R.string.unknown));
				}
				intent.putExtra("to.chat.activity.user.key", user);
				startActivity(intent);
			} else {
				ShowToast.showShort(activity, getString(R.string.unsupport_operator));
			}
			break;

		case R.id.lin_personaldata_receiving_btn:
			onViewReceivedTaskClicked();
			break;
		case R.id.lin_personaldata_mytask_btn:
			onViewPublishedTaskClicked();
			break;
		case R.id.lin_personaldata_certification_btn:
			Intent mIntentCertification = new Intent(
					MyActivityFriendPersonadata.this,
					MyActivityMenuCertification.class);
			startActivity(mIntentCertification);
			break;

		case R.id.lin_personaldata_mydongtai:
			Intent mIntent = new Intent(this, MyNewsActivity.class);
			// The news screen reads the viewed user's id from the "myNews" extra.
			mIntent.putExtra("myNews", userId);
			startActivity(mIntent);
			break;

		case R.id.lin_personaldata_xiangce:
			Intent mIntent2 = new Intent(this, MyAcivityMenuXiangce.class);
			mIntent2.putExtra("to.friends.received.or.published.activity.user.id.key", userId);
			this.startActivity(mIntent2);
			break;
		default:
			;
		}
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
		// The certification row is hidden on this screen, so its click case cannot fire here even
		// though a listener is set.
		mLinPersonaldataCertificaitonBtn.setVisibility(View.GONE);

		mLinPerosonaldataDongtai = (LinearLayout) findViewById(R.id.lin_personaldata_mydongtai);
		mImgSex = (ImageView) findViewById(R.id.img_per_sex);
		mTxtPerFangkeNum = (TextView) findViewById(R.id.txt_perfangke_num);
		mLinPerXiangce = (LinearLayout) findViewById(R.id.lin_personaldata_xiangce);
		mLinPerXiangce.setOnClickListener(this);
		mLinPersonaldataReceivingBtn.setOnClickListener(this);
		mLinPersonaldataMytaskBtn.setOnClickListener(this);
		mLinPersonaldataCertificaitonBtn.setOnClickListener(this);
		mLinPerosonaldataDongtai.setOnClickListener(this);
		mTxtPerDaongtai = (TextView) findViewById(R.id.txt_per_dongtai);
		// Fixed label marking the news row as belonging to the viewed user, not the viewer.
		mTxtPerDaongtai.setText("他的动态");

		txt_message = (TextView) findViewById(R.id.txt_message);
		txt_message.setOnClickListener(this);

	}

	@Override
	protected void initSetting() {
		// Fills the labels from the logged-in user held by ZubuApp, not from the loaded profile;
		// headImg at the end still reads the user field.
		mTxtPersonaldataName.setText(ZubuApp.getUser_2().getUserName());
		mTxtPersonaldataUid.setText(new StringBuilder().append(
				ZubuApp.getUser_2().getUserId()).append("").toString()
				.trim());
		// Sex codes map 0 to unset, 1 to male and any other value to female.
		if (ZubuApp.getUser_2().getSex() == 0)
			mTxtPersonaldataSex.setText("未设置");
		else if (ZubuApp.getUser_2().getSex() == 1) {
			mTxtPersonaldataSex.setText("男");
		} else {
			mTxtPersonaldataSex.setText("女");
		}
		if (ZubuApp.getUser_2().isUserAuth()) {
			mImgPersonaldataCertfication
					.setImageResource(R.drawable.img_yirenzheng);
			mTxtPersonaldataCertification.setText("已认证");
		} else {
			mImgPersonaldataCertfication
					.setImageResource(R.drawable.img_weirenzheng);
			mTxtPersonaldataCertification.setText("未认证");
		}
		mTxtPersonaldataAge.setText(new StringBuilder().append(
				ZubuApp.getUser_2().getAge()).append("岁").toString());
		mTxtPersonaldataLevle.setText(new StringBuilder().append(
				ZubuApp.getUser_2().getGrade()).append("").toString()
				.trim());
		mTxtPersonaldataReceivingNum.setText(new StringBuilder().append(
				ZubuApp.getUser_2().getReceiveTaskNum()).append("")
				.toString().trim());
		mTxtPersonaldataMytaskNum.setText(new StringBuilder().append(
				ZubuApp.getUser_2().getSendTaskNum()).append("")
				.toString().trim());
		// headImg dereferences user, so it needs the profile to be loaded before this runs.
		headImg();
	}

	@Override
	protected void initListener() {
		// The avatar listener is set here, separately from the listeners registered in initViews.
		mImgPersonaldataIcon.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Runs only from the handler after user is assigned, so user is non-null here; an empty or
		// null name shows the "unset" text.
		if (user.getUserName() != null && !user.getUserName().equals("")) {
			mTxtPersonaldataName.setText(user.getUserName());
		} else {
			mTxtPersonaldataName.setText("未设置");
		}

		// Appending "" turns the int into text, e.g. id 42 gives "42"; trim has no effect on
		// digits.
		mTxtPersonaldataUid.setText(new StringBuilder().append(user.getUserId())
				.append("").toString().trim());
		if (user.getSex() == 0)
			mTxtPersonaldataSex.setText("未设置");
		else if (user.getSex() == 1) {
			mTxtPersonaldataSex.setText("男");
			mImgSex.setImageResource(R.drawable.img_nanyonghu);
		} else {
			mTxtPersonaldataSex.setText("女");
			mImgSex.setImageResource(R.drawable.img_nanyonghu);
		}
		if (user.isUserAuth()) {
			mImgPersonaldataCertfication
					.setImageResource(R.drawable.img_yirenzheng);
			mTxtPersonaldataCertification.setText("已认证");
		} else {
			mImgPersonaldataCertfication
					.setImageResource(R.drawable.img_weirenzheng);
			mTxtPersonaldataCertification.setText("未认证");
		}
		// Age is shown with the year suffix, e.g. 25 becomes "25岁".
		mTxtPersonaldataAge.setText(new StringBuilder().append(user.getAge())
				.append("岁").toString());
		mTxtPersonaldataLevle.setText(new StringBuilder().append(
				user.getGrade()).append("").toString().trim());
		mTxtPersonaldataReceivingNum.setText(new StringBuilder().append(
				user.getReceiveTaskNum()).append("").toString().trim());
		mTxtPersonaldataMytaskNum.setText(new StringBuilder().append(
				user.getSendTaskNum()).append("").toString().trim());
		headImg();
		// With no visitors the count text and grid keep their layout defaults; with, say, 3
		// visitors the count reads "3个人" and the grid shows all three through the adapter.
		if (user.getVisitor() != null && user.getVisitor().size() > 0) {
			mTxtPerFangkeNum.setText(new StringBuilder().append(
					user.getVisitor().size()).append("个人").toString());
			MyPersonaldataGridViewAdpter mAdpter = new MyPersonaldataGridViewAdpter(
					user.getVisitor(), MyActivityFriendPersonadata.this);
			gridview_personadata.setAdapter(mAdpter);
		}
	}

	/**
	 * 进入接单列表
	 */
	private void onViewReceivedTaskClicked() {
		Intent mIntentReceived = new Intent(MyActivityFriendPersonadata.this,
				ReceivedTaskWithFriendsActivity.class);
		mIntentReceived.putExtra("to.friends.received.or.published.activity.user.id.key", userId);
		startActivity(mIntentReceived);
	}

	private void onViewPublishedTaskClicked() {

		Intent mIntentMytask = new Intent(MyActivityFriendPersonadata.this,
				PublishedTaskWithFriendsActivity.class);
		mIntentMytask.putExtra("to.friends.received.or.published.activity.user.id.key", userId);
				startActivity(mIntentMytask);
	}

	/**
	 * Loads the avatar URL asynchronously through Universal Image Loader; a null or empty URL
	 * falls back to the launcher icon.
	 */
	public void headImg() {
		if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
			ImageLoader.getInstance().displayImage(user.getUserIcon(),
					mImgPersonaldataIcon);
		} else {
			mImgPersonaldataIcon.setImageResource(R.drawable.ic_launcher);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取个人资料所需要显示的信息
	 */
	public void getPersonaldata() {
		Log.e(TAG, "请你妹 >>>>>>>> ");
		// The progress circle stays up until the handler receives the reply, where it is
		// dismissed.
		showProgressCircle();
		PersonaldataController personaldataController = new PersonaldataController();
		// Precedence makes userId + "".trim() equal to userId + "", so id 42 is sent as "42"; the
		// viewer's id is sent as the second argument.
		personaldataController.personaldataFriendsConteroller(mHandler,
				PERSONALDATA_XINXI_WHAT, userId + "".trim(), ZubuApp
						.getUser_2().getUserId()
						+ "", Constent.Urls.PERSONALDATA_URL);
	}

	/**
	 * Created with the no-argument Handler constructor, so messages run on the thread that created
	 * the activity, the main thread, where views may be updated.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before the type check, so the spinner also goes away when the message
			// carries no Response.
			dismissProgressCircle();
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case PERSONALDATA_XINXI_WHAT:
					// The User is stored and the screen filled when either the success flag is set
					// or the response carries an object.
					if (res.isSuccessful || res.obj != null) {
						user = (User) res.obj;
						initData();
					}
					break;

				default:
					break;
				}
			}

		}
	};
}
