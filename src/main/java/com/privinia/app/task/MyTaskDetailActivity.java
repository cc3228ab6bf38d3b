/*
 * Shows one task's details to the current user and offers the actions that fit the task's state.
 * onCreate binds the views, shows a loading panel and, two seconds later, requests the detail
 * using the taskId and state passed in the Intent. When the response code is 100, the "data"
 * object is kept in jb and initData fills the screen from it. The Intent's state value, not the
 * server data, chooses which buttons initData shows and what onClick does with them, so both
 * switches must change together. initData fills shared fields (jb, taskId, money, orderNo,
 * runnerNum, muserId) that the later click handlers read.
 */
package com.privinia.app.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.amap.Constent;
import com.privinia.app.user.activity.ActivityPaySelect;
import com.privinia.app.user.activity.UserRetrievePassword;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.tool.Md5;
import com.privinia.utils.GridViewUtils;
import com.privinia.utils.L;
import com.privinia.utils.NetWorkUtils;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.RotateTextView;
import com.privinia.widget.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Tag passed to every L logging call in this activity.
	 */
	private final String TAG = "[TaskDetialActivity.class]";
	/**
	 * Created in httpGet and again in initData; publishHandler uses this field instead of making
	 * its own, so it depends on a detail load having run first.
	 */
	private AbHttpUtil abHttpUtil = null;
	private RoundedImageView riv_task_userHead;
	private TextView tv_task_name;
	private TextView tv_task_age;
	private TextView tv_task_date;
	private TextView tv_task_dic;
	private TextView tv_task_title, tv_task_context, tv_task_money;
	private TextView tv_taskId;

	private boolean isOwner = false;
	/**
	 * The detail's "isGrab" value; in state 0 it picks the cancel button's background: green for
	 * 0, red for anything else.
	 */
	private int isGrab = 0;
	/**
	 * Starts as the Intent extra "taskId" (default 0) and is replaced by the server's "taskId" in
	 * initData; the cancel, complete and runners-list actions send it.
	 */
	private int taskId = 0;
	private RotateTextView tv_task_person_num;
	private Button btn_task_cencel, btn_task_ok,btn_task_voice;
	/**
	 * Intent extra "state", default 0. Going by the switch comments, the values are 0 grabbing, 1
	 * awaiting payment, 2 in progress, 3 completion confirmation and 4 evaluated. Any other value
	 * leaves the buttons as the layout defines them, and the cancel and ok clicks then do nothing.
	 */
	private int state = 0;
	private ExpandGridView grid_photo;
	private int types = 0;
	/**
	 * The "runnerNum" count, shown on the rotated label and passed to the runners list screen.
	 */
	int runnerNum;
	private boolean isFirst = true;
	/**
	 * Copied from the price only in states 1 and 2 and otherwise stays 0; the payment screen and
	 * the password dialog read it.
	 */
	private double money;
	/**
	 * The task's "userId" from the detail; godetailRunners compares it with the logged-in user.
	 */
	int muserId;
	/**
	 * Set only in state 1 and passed on to the payment screen.
	 */
	private String orderNo;
	private int position;
	/**
	 * Shared by comfirmSelectTask and publishHandler; each creates a new dialog before showing it
	 * and stops it in the response callbacks.
	 */
	private CustomProgressDialog dialog;
	private TextView tv_date;
	private RelativeLayout relative_all_loading;
	private LinearLayout linear_loading;
	private ImageView tips_error_net;
	private LinearLayout tips_error_server;
	private LinearLayout linear_error_net;
	/**
	 * The "data" object of the last successful detail response, null until then; onClick passes it
	 * as a string to the negotiation and evaluation screens.
	 */
	private JSONObject jb;
	private LinearLayout rl_wrapper;
	private LinearLayout ac_task_detail_ContactBox;
	private RoundedImageView ac_task_detail_ivContactUser;
	private TextView ac_task_detail_tvContactPhone;
	private ImageView ac_task_detail_ivContactPhone;
	private LinearLayout rll_reply_wrapper;
	private RoundedImageView img_task__reply_photo;
	private TextView tv_task_reply_name;
	private TextView tv_task_reply_time;
	private TextView tv_task_reply_content;

	/**
	 * Read only in state 1: 0 hides the contact box and the cancel button, any other value shows
	 * the contact details, the pay button and the cancel button.
	 */
	private int businessType = 0;

	/**
	 * From "voiceUrl"; an empty string hides the voice button.
	 */
	private String voiceUrl;
	
	/**
	 * Sent as "messageId" in the detail request; nothing in this class changes it from 0.
	 */
	private int messageId=0;
	private Handler mHandler;

	/**
	 * Binds the overlay that covers the content while loading or after an error; the reload button
	 * calls getLoading, so a retry goes through the same delay and network check as the first
	 * load.
	 */
	private void initiLoadingView() {
		relative_all_loading = (RelativeLayout) findViewById(R.id.relative_loading);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		linear_error_net = (LinearLayout) findViewById(R.id.tips_linear_error_net);
		tips_error_net = (ImageView) findViewById(R.id.tips_img_error_net);
		tips_error_server = (LinearLayout) findViewById(R.id.linear_error_server);
		findViewById(R.id.btn_reloading).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getLoading();
					}
				});
	}

	/**
	 * showProgress and the three methods below each set the same six views, so exactly one of
	 * spinner, network error, server error or content is visible; this one shows the spinner.
	 */
	private void showProgress() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.VISIBLE);
		linear_error_net.setVisibility(View.GONE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.GONE);
		rl_wrapper.setVisibility(View.GONE);
	}

	/**
	 * Shows the error container with the network image and hides the server message.
	 */
	private void showNetSad() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.VISIBLE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.VISIBLE);
		rl_wrapper.setVisibility(View.GONE);

	}

	/**
	 * Uses the same error container as showNetSad but shows the server panel instead of the
	 * network image.
	 */
	private void showServerSad() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.VISIBLE);
		tips_error_server.setVisibility(View.VISIBLE);
		tips_error_net.setVisibility(View.GONE);
		rl_wrapper.setVisibility(View.GONE);

	}

	/**
	 * Hides the whole overlay and shows the task content.
	 */
	private void showListView() {
		relative_all_loading.setVisibility(View.GONE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.GONE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.GONE);
		rl_wrapper.setVisibility(View.VISIBLE);
	}

	/**
	 * The spinner appears at once, and getContent runs 2000 ms later on a Handler created on the
	 * UI thread, so the request also starts from that thread.
	 */
	private void getLoading() {
		showProgress();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getContent();
			}
		}, 2000);

	}

	/**
	 * Checks the network with NetWorkUtils; httpGet checks again with AbAppUtil before sending.
	 */
	private void getContent() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			getUserDetailInfo();
		} else {
			showNetSad();
		}
	}

	/**
	 * The order matters: showProgress, called from getLoading, sets visibility on rl_wrapper,
	 * bound in initLayout, and on the overlay views bound in initiLoadingView, so both must run
	 * before getLoading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail_my1);
		initLayout();
		initiLoadingView();
		getLoading();

	}
	
	

	/**
	 * Registers this activity as the click listener for the fixed buttons; the contact phone icon
	 * gets its listener later, in initData, and only in states 1 to 4.
	 */
	protected void initLayout() {
		btn_task_voice=(Button)findViewById(R.id.btn_task_voice);
		btn_task_voice.setOnClickListener(this);
		grid_photo = (ExpandGridView) findViewById(R.id.grid_photo);
		btn_task_cencel = (Button) findViewById(R.id.btn_task_cencel);
		btn_task_cencel.setOnClickListener(this);
		btn_task_ok = (Button) findViewById(R.id.btn_task_ok);
		btn_task_ok.setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.btn_task_more).setOnClickListener(this);
		rl_wrapper = (LinearLayout) findViewById(R.id.rl_wrapper);
		tv_taskId = (TextView) findViewById(R.id.tv_taskId);
		tv_date = (TextView) findViewById(R.id.tv_date);
		riv_task_userHead = (RoundedImageView) findViewById(R.id.riv_task_userHead);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_task_age = (TextView) findViewById(R.id.tv_task_age);
		tv_task_date = (TextView) findViewById(R.id.tv_task_date);
		tv_task_dic = (TextView) findViewById(R.id.tv_task_dic);
		tv_task_title = (TextView) findViewById(R.id.tv_task_title);
		tv_task_context = (TextView) findViewById(R.id.tv_task_context);
		tv_task_money = (TextView) findViewById(R.id.tv_task_money);
		ac_task_detail_ContactBox = (LinearLayout) findViewById(R.id.ac_task_detail_ContactBox);
		ac_task_detail_ivContactUser = (RoundedImageView) findViewById(R.id.ac_task_detail_ivContactUser);
		ac_task_detail_tvContactPhone = (TextView) findViewById(R.id.ac_task_detail_tvContactPhone);
		ac_task_detail_ivContactPhone = (ImageView) findViewById(R.id.ac_task_detail_ivContactPhone);
		rll_reply_wrapper = (LinearLayout) findViewById(R.id.rll_reply_wrapper);
		img_task__reply_photo = (RoundedImageView) findViewById(R.id.img_task__reply_photo);
		tv_task_reply_name = (TextView) findViewById(R.id.tv_task_reply_name);
		tv_task_reply_time = (TextView) findViewById(R.id.tv_task_reply_time);
		tv_task_reply_content = (TextView) findViewById(R.id.tv_task_reply_content);
		tv_task_person_num = (RotateTextView) findViewById(R.id.tv_task_person_num);
		tv_task_person_num.setOnClickListener(this);
	}

	/**
	 * Reads the extras again on every load, so a reload starts from the Intent's taskId before
	 * initData replaces it.
	 */
	private void getUserDetailInfo() {
		Intent intent = getIntent();
		taskId = intent.getIntExtra("taskId", 0);
		state = intent.getIntExtra("state", 0);
		this.httpGet();
	}

	/**
	 * Builds the DATA JSON by string concatenation with the numbers left unquoted; for example,
	 * user 12, task 345, lng 113.9 and lat 22.5 give
	 * {"userId":12,"taskId":345,"lng":113.9,"lat":22.5,"messageId":0}. The coordinates come from
	 * the static Constent fields.
	 */
	private void httpGet() {
		abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());
		AbRequestParams params = new AbRequestParams();
		String data = "{\"userId\":" + Zubu.getZubuUserId() + ",\"taskId\":"
				+ taskId + ",\"lng\":" + Constent.longitude + ",\"lat\":"
				+ Constent.latitude + ",\"messageId\":"+messageId+"}";
		L.e(TAG, data);
		String url = RequestURLUtils.URL.DETAILTASK;
		params.put("DATA", data);
		if (!AbAppUtil.isNetworkAvailable(Zubu.getContext())) {
			showNetSad();
		} else {
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				// A failed request shows the server error panel and a toast; the reload button can
				// then retry.
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					L.e(TAG, error.toString());
					showServerSad();
					T.id(Zubu.getContext(),
							Zubu.getContext().getString(R.string.task_select_error));
				}

				// Code 100 counts as success: the content is shown before initData runs, so if
				// initData throws, the content stays visible until its delayed finish. Any other
				// code shows the server message as a toast and closes the screen.
				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					String msg = JSON.j().getResponseMsg(content);
					if (JSON.j().getResponseCode(content) == 100) {
						try {
							jb = JSON.j().baseparse(content)
									.getJSONObject("data");
							showListView();
							initData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						T.iu(MyTaskDetailActivity.this, msg);
						finish();
					}

				}
			});
		}
	}

	/**
	 * Each getString, getInt, getLong or getJSONArray call throws when its key is missing or has
	 * the wrong type. The catch at the end then closes the activity one second later, while the
	 * views filled before the failure keep their values.
	 */
	private void initData() {
		abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());

		try {
			// 用户信息
			riv_task_userHead.setImageResource(R.drawable.default_head);
			ImageLoader.getInstance().displayImage(jb.getString("headPortrait"),
					riv_task_userHead,
					ImgLoaderConfig.imageLoaderOptionsDefault());
			String userName = jb.getString("userName");
			// An empty user name is replaced by placeholder text meaning the name is not set.
			userName = (StringUtils.isNotEmpty(userName)) ? userName : "用户名未设置";
			tv_task_name.setText(userName);

			// 性别判断
			if ("1".equals(jb.getString("sex"))) {
				// The server's sex value chooses the icon: "1" male here, "0" female below,
				// anything else the unknown icon. setBounds is required because
				// setCompoundDrawables draws nothing for a drawable without bounds.
				Drawable drawable = getResources().getDrawable(
						R.drawable.sex_man);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_task_age.setCompoundDrawables(drawable, null, null, null);
			} else if ("0".equals(jb.getString("sex"))) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.sex_women);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_task_age.setCompoundDrawables(drawable, null, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.sex_unknow);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}

			int age = jb.getInt("age");
			tv_task_age.setText(String.valueOf(age));
			// Replaces the Intent's task id with the server's, so later actions use the server
			// value.
			taskId = jb.getInt("taskId");
			tv_taskId.setText("No." + String.valueOf(taskId));
			// 时间
			long createTime = jb.getLong("expirationTime");
			// The value shown is "expirationTime", formatted by UserData.formatTimeLose and
			// prefixed with a label meaning expiry time.
			String time = UserData.formatTimeLose(createTime);
			tv_date.setText("失效时间:" + time);

			// 标题
			String title = jb.getString("theme");
			title = (StringUtils.isNotEmpty(title)) ? title : "";
			tv_task_title.setText(title);

			// 描述
			String content = jb.getString("content");
			content = (StringUtils.isNotEmpty(content)) ? content : "";
			tv_task_context.setText(content);

			// 价格
			double price = jb.getDouble("moneys");
			// String.valueOf on a double always shows a decimal part; a price of 25 displays as
			// ¥25.0.
			tv_task_money.setText("¥" + String.valueOf(price));

			// 人数
			runnerNum = jb.getInt("runnerNum");
			tv_task_person_num.setText("抢单人数  " + String.valueOf(runnerNum));
			
			voiceUrl=jb.getString("voiceUrl");
			// getString returns the stored text, so the button shows only when the server sends a
			// non-empty URL.
			if(!voiceUrl.isEmpty()){
				btn_task_voice.setVisibility(View.VISIBLE);
			}
			else{
				btn_task_voice.setVisibility(View.GONE);
			}
			// Declared final so the item click listener below can read it after initData returns.
			final ArrayList<TaskPicturesBean> pics = new ArrayList<TaskPicturesBean>();
			JSONArray ray = jb.getJSONArray("taskPictures");
			// The adapter is set only when there is at least one picture, but the click listener
			// below is attached in either case.
			if (ray.length() > 0) {
				for (int i = 0; i < ray.length(); i++) {
					JSONObject oj = ray.getJSONObject(i);
					TaskPicturesBean pic = new TaskPicturesBean();
					int taskId = oj.getInt("taskId");
					int taskPictureId = oj.getInt("taskPictureId");
					String pictureUrl = oj.getString("pictureUrl");
					pic.pictureUrl = pictureUrl;
					pic.taskId = taskId;
					pic.taskPictureId = taskPictureId;
					pics.add(pic);
				}
				GNetImageAdapter adapter = new GNetImageAdapter(
						MyTaskDetailActivity.this, pics, pics.size());
				grid_photo.setAdapter(adapter);
				GridViewUtils.updateGridViewLayoutParams(grid_photo, 3);
			}
			grid_photo
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Opens the picture viewer with the tapped position and the list of
							// picture URLs.
							Intent intent = new Intent(
									MyTaskDetailActivity.this,
									UserTaskScanPictureActivity1.class);
							intent.putExtra("image_position", position);
							ArrayList<String> urls = new ArrayList<String>();
							// Takes one URL from pics for each child view the grid holds, in index
							// order.
							for (int i = 0; i < parent.getChildCount(); i++) {
								urls.add(i, pics.get(i).pictureUrl);
							}
							intent.putExtra("urls", urls);
							MyTaskDetailActivity.this.startActivity(intent);

						}

					});

			// The integer distance goes through a string to a double, so 1500 becomes 1500.0
			// before formatScaleUnit formats it.
			int distance = jb.getInt("distance");
			tv_task_dic.setText(StringUtils.formatScaleUnit(Double
					.parseDouble(distance + "")));

			isGrab = jb.getInt("isGrab");
			muserId = jb.getInt("userId");
			jb.getInt("taskState");
			businessType = jb.getInt("businessType");

			// Switches on the Intent's state, not the server's taskState.
			switch (state) {
			// Only the cancel button is shown; its colour depends on isGrab.
			case 0:// 正在抢单
				if (isGrab == 0) {
					btn_task_cencel.setBackgroundResource(R.drawable.task_green_selector);
				} else {
					btn_task_cencel.setBackgroundResource(R.drawable.task_red_selector);
				}
				btn_task_cencel.setText("取消任务");
				btn_task_cencel.setVisibility(View.VISIBLE);
				btn_task_ok.setVisibility(View.GONE);
				break;

			case 1:// 待付款
				// orderNo and money are kept here for payOrderTask when the pay button is clicked.
				orderNo = jb.getString("orderNo");
				money = price;
				if (businessType == 0) {
					ac_task_detail_ContactBox.setVisibility(View.GONE);
					btn_task_cencel.setVisibility(View.GONE);
				} else {
					ac_task_detail_ContactBox.setVisibility(View.VISIBLE);

					String mobilePhone = jb.getString("contactPhone");

					// Only the first runner is used; an empty "runners" array throws here, and the
					// outer catch closes the screen.
					JSONArray array = jb.getJSONArray("runners");
					JSONObject job = array.getJSONObject(0);
					job.getString("user_name");
					String _head_portrait = job.getString("head_portrait");
					String _mobilePhone = job.getString("mobilePhone");
					int _user_id = job.getInt("user_id");
					// If the current user is the first runner, the task's contactPhone is shown;
					// otherwise the runner's mobilePhone is shown. The tag holds the same number
					// as the text.
					if (_user_id == Zubu.getZubuUserId()) {
						ac_task_detail_tvContactPhone.setText(mobilePhone);
						ac_task_detail_tvContactPhone.setTag(mobilePhone);
					} else {
						ac_task_detail_tvContactPhone.setText(_mobilePhone);
						ac_task_detail_tvContactPhone.setTag(_mobilePhone);
					}
					ImageLoader.getInstance().displayImage(_head_portrait,
							ac_task_detail_ivContactUser,
							ImgLoaderConfig.imageLoaderOptionsDefault());
					ac_task_detail_ivContactPhone
							.setOnClickListener(MyTaskDetailActivity.this);

					btn_task_ok.setText("确认支付");
					btn_task_ok.setVisibility(View.VISIBLE);
					btn_task_cencel
							.setBackgroundResource(R.drawable.task_red_selector);
					btn_task_cencel.setText("取消任务");
					btn_task_cencel.setVisibility(View.VISIBLE);
				}
				break;
			case 2:// 进行中
				// The ok button means confirm completion here, and money feeds the password dialog
				// that onClick opens.
				btn_task_ok.setText("确认完成");
				money = price;
				if (muserId == Zubu.getZubuUserId()) {
					btn_task_ok.setEnabled(true);
					btn_task_ok
							.setBackgroundResource(R.drawable.buttombtn_selector);
				} else {
					btn_task_ok.setEnabled(true);
					btn_task_ok
							.setBackgroundResource(R.drawable.buttombtn_selector);
				}

				// The contact box is filled the same way as in state 1, and the cancel button is
				// relabelled as a negotiated cancel.
				ac_task_detail_ContactBox.setVisibility(View.VISIBLE);
				String mobilePhone = jb.getString("contactPhone");
				JSONArray array = jb.getJSONArray("runners");
				JSONObject job = array.getJSONObject(0);
				job.getString("user_name");
				String _head_portrait = job.getString("head_portrait");
				String _mobilePhone = job.getString("mobilePhone");
				int _user_id = job.getInt("user_id");
				if (_user_id == Zubu.getZubuUserId()) {
					ac_task_detail_tvContactPhone.setText(mobilePhone);
					ac_task_detail_tvContactPhone.setTag(mobilePhone);
				} else {
					ac_task_detail_tvContactPhone.setText(_mobilePhone);
					ac_task_detail_tvContactPhone.setTag(_mobilePhone);
				}
				ImageLoader.getInstance().displayImage(_head_portrait,
						ac_task_detail_ivContactUser,
						ImgLoaderConfig.imageLoaderOptionsDefault());
				ac_task_detail_ivContactPhone
						.setOnClickListener(MyTaskDetailActivity.this);
				btn_task_cencel.setVisibility(View.VISIBLE);
				btn_task_cencel.setText("协议取消");

				break;

			case 3:// 完成确认
				// The ok button is hidden, so in this state only negotiated cancel is offered.
				btn_task_ok.setText("完成确认");
				btn_task_ok.setVisibility(View.GONE);
				btn_task_cencel.setVisibility(View.VISIBLE);
				btn_task_cencel.setText("协议取消");

				ac_task_detail_ContactBox.setVisibility(View.VISIBLE);

				String mobilePhone3 = jb.getString("contactPhone");
				JSONArray array3 = jb.getJSONArray("runners");
				JSONObject job3 = array3.getJSONObject(0);
				job3.getString("user_name");
				String _head_portrait3 = job3.getString("head_portrait");
				String _mobilePhone3 = job3.getString("mobilePhone");
				int _user_id3 = job3.getInt("user_id");
				// When the current user is the runner, the task's phone is shown with the runner's
				// portrait; otherwise the runner's phone is shown with the task user's
				// "headPortrait".
				if (_user_id3 == Zubu.getZubuUserId()) {
					ac_task_detail_tvContactPhone.setText(mobilePhone3);
					ac_task_detail_tvContactPhone.setTag(mobilePhone3);
					ImageLoader.getInstance().displayImage(_head_portrait3,
							ac_task_detail_ivContactUser,
							ImgLoaderConfig
									.imageLoaderOptionsDefault());
				} else {
					ac_task_detail_tvContactPhone.setText(_mobilePhone3);
					ac_task_detail_tvContactPhone.setTag(_mobilePhone3);
					ImageLoader.getInstance().displayImage(
							jb.getString("headPortrait"),
							ac_task_detail_ivContactUser,
							ImgLoaderConfig
									.imageLoaderOptionsDefault());
				}
				ac_task_detail_ivContactPhone.setOnClickListener(MyTaskDetailActivity.this);

				break;

			case 4:// 已评价

				// isEvaluation -1 hides the ok button, 0 offers "go evaluate", and any other value
				// shows the first entry of "evaluation" in the reply box.
				btn_task_cencel.setVisibility(View.GONE);
				int isEvaluation = jb.getInt("isEvaluation");
				if (isEvaluation == -1) {
					
					btn_task_ok.setVisibility(View.GONE);
				} else if (isEvaluation == 0) {
					
					btn_task_ok.setText("去评价");
					btn_task_ok.setVisibility(View.VISIBLE);
				} else {
					JSONArray evaluationArray = jb.getJSONArray("evaluation");
					if (evaluationArray.length() > 0) {
						rll_reply_wrapper.setVisibility(View.VISIBLE);
						JSONObject evaluationJob = evaluationArray.getJSONObject(0);
						String replyName = evaluationJob.getString("userName");
						String replyContent = evaluationJob.getString("content");
						// createTime is read as a string and parsed to a long; a non-numeric value
						// throws NumberFormatException, which the outer catch also handles.
						String cTime = UserData.formatTimeLose(Long.parseLong(evaluationJob.getString("createTime")));
						String headPortrait = evaluationJob.getString("headPortrait");
						evaluationJob.getInt("userId");
						ImageLoader.getInstance().displayImage(headPortrait, img_task__reply_photo,
								ImgLoaderConfig.imageLoaderOptionsDefault());
						tv_task_reply_name.setText(replyName);
						tv_task_reply_time.setText(cTime);
						tv_task_reply_content.setText(replyContent);
					}
					btn_task_ok.setVisibility(View.GONE);
				}

				// The contact box is filled with the same phone and portrait choice as in state 3.
				ac_task_detail_ContactBox.setVisibility(View.VISIBLE);

				String mobilePhone4 = jb.getString("contactPhone");

				JSONArray array4 = jb.getJSONArray("runners");
				JSONObject job4 = array4.getJSONObject(0);
				job4.getString("user_name");
				String _head_portrait4 = job4.getString("head_portrait");
				String _mobilePhone4 = job4.getString("mobilePhone");
				int _user_id4 = job4.getInt("user_id");
				if (_user_id4 == Zubu.getZubuUserId()) {
					ac_task_detail_tvContactPhone.setText(mobilePhone4);
					ac_task_detail_tvContactPhone.setTag(mobilePhone4);
					ImageLoader.getInstance().displayImage(_head_portrait4,
							ac_task_detail_ivContactUser,
							ImgLoaderConfig
									.imageLoaderOptionsDefault());
				} else {
					ac_task_detail_tvContactPhone.setText(_mobilePhone4);
					ac_task_detail_tvContactPhone.setTag(_mobilePhone4);
					ImageLoader.getInstance().displayImage(
							jb.getString("headPortrait"),
							ac_task_detail_ivContactUser,
							ImgLoaderConfig
									.imageLoaderOptionsDefault());
				}
				ac_task_detail_ivContactPhone.setOnClickListener(MyTaskDetailActivity.this);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// Any failure while filling the screen closes the activity one second later; the stack
			// trace is only printed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The cancel and ok buttons branch on the Intent's state, matching the labels initData
		// gave them.
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_task_voice:
			downVoice(voiceUrl);
			break;
		case R.id.tv_task_person_num:
			// godetailRunners opens the runners list only when the task belongs to the current
			// user.
			godetailRunners(taskId, muserId,runnerNum);
			break;
		case R.id.btn_task_cencel:
			switch (state) {
			case 0:// 取消任务
				// States 0 and 1 send the cancel request, which closes this screen if it succeeds.
				this.publishHandler(Zubu.getZubuUserId(), taskId);
				break;
			case 1:// 取消任务
				this.publishHandler(Zubu.getZubuUserId(), taskId);
				break;
			case 2:// 协议取消
				// States 2 and 3 hand the whole detail to the negotiation screen, and this screen
				// then finishes.
				this.negotiateRefundTask(JSON.j().basestringtify(jb));
				break;
			case 3:// 协议取消
				this.negotiateRefundTask(JSON.j().basestringtify(jb));
				break;

			default:
				break;
			}
			break;

		case R.id.btn_task_ok:
			switch (state) {
			case 0:// 确认取消
				// In state 0 the ok button sends the same cancel request, though initData hides
				// this button in that state.
				this.publishHandler(Zubu.getZubuUserId(), taskId);
				break;
			case 1:// 确认支付
				// money and orderNo were set by initData in state 1.
				payOrderTask(money, orderNo);// 支付
				break;
			case 2:// 完成任务
				// Completion needs the pay password first; DPDialog calls completeTask only after
				// a correct entry.
				this.DPDialog(money, taskId);
				break;
			case 4:// 去评价
				// Passes the detail JSON to the evaluation screen; state 3 has no ok action.
				Intent intent = new Intent(this, TaskPingjiaActivity.class);
				intent.putExtra("JSONSTR", JSON.j().basestringtify(jb));
				startActivity(intent);

				break;

			default: 
				break;
			}
			break;
			
		case R.id.ac_task_detail_ivContactPhone:
			// The tag set in initData holds the phone number shown.
			callMobile((String) v.getTag());
			break;
		default:
			break;
		}
	}
	/**
	 * 详情抢单人员列表
	 * @param taskId
	 * @param muserId
	 */
	public void godetailRunners(int taskId,int muserId,int num){
		// For any other user the click only prints both ids to standard output.
		if(muserId==Zubu.getZubuUserId()){
			Intent intent=new Intent(this, ReadyGrabTaskDetailActivity.class);
			intent.putExtra("taskId", taskId);
			intent.putExtra("runnerNum", runnerNum);
			startActivity(intent);
		}
		else{
			System.out.println(String.format("muserId:%s,UserId:%s", StringUtils.int2Str(muserId),StringUtils.int2Str(Zubu.getZubuUserId())));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 拨打电话
	 */
	public void callMobile(String mobile){
		// Dials the trimmed text of the contact phone view. ACTION_CALL starts the call without a
		// dialer step and needs the CALL_PHONE permission.
		String m = ac_task_detail_tvContactPhone.getText().toString().trim();
    	Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+m));
        startActivity(intent); 
	}

	/**
	 * 支付
	 * 
	 * @param money
	 * @param orderno
	 */
	private void payOrderTask(double money, String orderno) {
		// The amount goes as a string, so 25.0 is sent as "25.0"; a null orderNo becomes the text
		// "null" through the string concatenation.
		Intent intent = new Intent(this, ActivityPaySelect.class);
		intent.putExtra("title", "支付");
		intent.putExtra("text", "代付款支付");
		intent.putExtra("money", money + "");
		intent.putExtra("orderNo", orderno + "");

		intent.putExtra("modelType", "1");

		startActivity(intent);
	}

	/**
	 * 抢单确认
	 */

	private void comfirmSelectTask(int taskId, int grabSingleId, int types,
			int userId) {

		// Uses its own AbHttpUtil. The progress dialog is created before the request, shown in
		// onStart and stopped on both failure and success, and the server message is shown as a
		// toast whatever the response code.
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(this);
		AbRequestParams params = new AbRequestParams();

		String data = "{\"taskId\":" + taskId + ",\"grabSingleId\":"
				+ grabSingleId + ",\"types\":" + types + ",\"userId\":" + userId
				+ "}";
		L.e(TAG, data);

		params.put("DATA", data);
		String url = RequestURLUtils.URL.COMFIRMSELECT;

		if (!AbAppUtil.isNetworkAvailable(this)) {
			T.id(this, getString(R.string.neterror));
		} else {
			dialog = CustomProgressDialog.createDialog(this, "提交中...");
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					dialog.show();
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					dialog.stop();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					dialog.stop();
					// 确认成功
					Log.e("确认成功", content);
					String msg = JSON.j().getResponseMsg(content);
					JSON.j().getResponseCode(content);
					T.iu(MyTaskDetailActivity.this, msg);
				}

			});
		}
	}

	/**
	 * 弹出支付密码框
	 */
	public void DPDialog(double moneys, final int taskId) {
		// Shows the amount and a six-cell password view. Each change checks the length, and only
		// at exactly 6 characters compares the MD5 of the input with the stored pay password from
		// UserData. A match closes the dialog and calls completeTask with state 1 and the stored
		// value; a mismatch shows a toast and leaves the dialog open for another try.
		final UserData data = new UserData(this);
		final Dialog dialog = new Dialog(this, R.style.SetDialog);
		dialog.setContentView(R.layout.dialog_pay_password);
		final TextView pasword = (TextView) dialog
				.findViewById(R.id.pay_password);
		TextView money = (TextView) dialog.findViewById(R.id.money);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		final Button repassword = (Button) dialog.findViewById(R.id.repassword);

		// The forgot-password button opens UserRetrievePassword with code 0 and leaves this dialog
		// open.
		repassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTaskDetailActivity.this,
						UserRetrievePassword.class);
				intent.putExtra("code", 0);
				MyTaskDetailActivity.this.startActivity(intent);
			}
		});
		text.setText("支付金额");
		pasword.setText("请输入支付密码");
		// The amount shows as a double string, so 25 appears as 25.0.
		money.setText(moneys + "");
		final GridPasswordView password = (GridPasswordView) dialog
				.findViewById(R.id.password);
		password
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

					@Override
					public void onMaxLength(String psw) {
					}

					@Override
					public void onChanged(String psw) {
						System.out.println("长度=" + psw.length());
						if (psw.length() == 6) {
							String pay = data.getPayPassword();
							if (Md5.MD5(psw).equals(pay)) {
								dialog.dismiss();
								completeTask(Zubu.getZubuUserId(), taskId, 1, data.getPayPassword());
							} else {
								Toast.makeText(MyTaskDetailActivity.this,
										"支付密码不正确", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		dialog.show();
	}

	/**
	 * 完成任务
	 * 
	 * @param userId
	 * @param taskId
	 * @param state
	 * @param payPassword
	 */
	private void completeTask(int userId, int taskId, int state,
			String payPassword) {

		// Unlike the other requests in this class this one is a POST, and the password value is
		// the only quoted string in the DATA text. On success the server message is shown as a
		// toast and the screen is not reloaded.
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(this);
		AbRequestParams params = new AbRequestParams();

		String data = "{\"userId\":" + userId + ",\"taskId\":" + taskId
				+ ",\"state\":" + state + ",\"payPassword\":\"" + payPassword
				+ "\"}";
		// the pay password is left out of the log
		L.e(TAG, "{\"userId\":" + userId + ",\"taskId\":" + taskId
				+ ",\"state\":" + state + "}");

		params.put("DATA", data);
		String url = RequestURLUtils.URL.COMPLETETASK;

		if (!AbAppUtil.isNetworkAvailable(this)) {
			T.id(this, getString(R.string.neterror));
		} else {
			abHttpUtil.post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// A failed request is only logged; the user gets no message.
					L.e(TAG, error.toString());
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					// 确认成功
					Log.e("确认成功", content);
					String msg = JSON.j().getResponseMsg(content);
					JSON.j().getResponseCode(content);
					T.iu(MyTaskDetailActivity.this, msg);
				}
			});
		}

	}

	private void negotiateRefundTask(String jsonStr) {
		// This screen finishes after starting the negotiation screen, so going back from it does
		// not return here.
		Intent intent = new Intent(this, NeogotiateActivity.class);
		intent.putExtra("JSONSTR", jsonStr);
		startActivity(intent);
		finish();
	}
	public void downVoice(String url) {
		// Derives a local file path from the URL; the download itself is done by VoiceGetDocument.
		String newFilename = StringUtils.getVoiceFilePath(url);
		new File(newFilename);
		VoiceGetDocument task = new VoiceGetDocument(url, new VoiceGetDocument.Icallback() {
			@Override
			public void success(String result) {
				playVoice(result);
			}
			@Override
			public void failed(String result) {
			}
		});
		// The thread-pool executor lets this download run alongside other AsyncTasks; on success
		// the result is handed to playVoice, and failure is ignored.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

	}
	public void playVoice(String url) {
		// Plays the sound through MediaManager and calls MediaManager.repare when playback
		// completes.
		MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				MediaManager.repare();
			}
		});
	}
	/**
	 * 取消任务
	 * 
	 * @param userId
	 * @param taskId
	 */
	public void publishHandler(int userId, int taskId) {
				// Sends userId and taskId with the shared abHttpUtil field. The progress dialog is
				// created in onStart, and on success the server message is toasted and the screen
				// closes whatever the response code.
				AbRequestParams params = new AbRequestParams();
				String data = "{\"userId\":" + userId + ",\"taskId\":" + taskId
						+ "}";
				L.e(TAG, data);
				String url = RequestURLUtils.URL.CANCELTASK;

				params.put("DATA", data);

				if (!AbAppUtil.isNetworkAvailable(this)) {
					T.id(this, getString(R.string.neterror));
				} else {
					abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
						@Override
						public void onStart() {
							dialog = CustomProgressDialog.createDialog(
									MyTaskDetailActivity.this, "提交中...");
							dialog.show();
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							L.e(TAG, error.toString());
							dialog.stop();
							T.id(MyTaskDetailActivity.this,
									getString(R.string.userinfoerror));
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							L.i(TAG, content);
							dialog.stop();
							String msg = JSON.j().getResponseMsg(content);
							JSON.j().getResponseCode(content);
							T.iu(MyTaskDetailActivity.this, msg);
							finish();
						}
					});
				}
			}
}
