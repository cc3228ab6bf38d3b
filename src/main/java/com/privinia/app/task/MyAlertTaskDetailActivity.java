/*
 * Shows one task's details, loaded from the server, and sets up the action buttons that fit the
 * task's state and the viewer's role. onCreate finds the views, then getLoading waits two seconds
 * and runs getContent. getContent calls getUserDetailInfo, which reads the task and message ids
 * from the intent, and httpGet requests the detail. A response with code 100 is stored in jb, and
 * initData binds it to the views. initData also stores the numeric state, the relation of the
 * viewer to the task and the grab flag. onClick reads these same fields to pick a network call
 * (cancel, grab, agree refund, complete) or to open another screen, so every action depends on a
 * detail load having finished first.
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

public class MyAlertTaskDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	private final String TAG = "[MyAlertTaskDetailActivity.class]";
	private AbHttpUtil abHttpUtil = null;
	private boolean isOwner = false;
	private Button btn_task_voice, btn_task_cencel, btn_task_ok;
	private ExpandGridView grid_photo;
	/**
	 * isGrab comes from the response. newIsGrab is the "types" value that grabHandler sends:
	 * initData sets it to 1 when isGrab is 0 and to 0 otherwise, and each successful grab request
	 * flips it.
	 */
	private int isGrab = 0, newIsGrab;
	/**
	 * taskId starts as the intent extra (default 0) and is replaced by the server's taskId in
	 * initData; messageId is only sent with the detail request.
	 */
	private int taskId = 0, messageId;
	private RoundedImageView riv_task_userHead;
	private TextView tv_taskId, tv_date, tv_task_name, tv_task_age,
			tv_task_date, tv_task_dic, tv_task_title, tv_task_context,
			tv_task_money, tv_task_reply_name, tv_task_reply_time,
			tv_task_reply_content, tv_task_neogo_reason, tv_task_complaint_reason;
	private RoundedImageView img_task__reply_photo;
	/**
	 * muserId holds the response's userId; initData compares it with the current user to set
	 * relation, and godetailRunners uses it to decide whether to open the runner list.
	 */
	int fabuUserId, muserId;
	private RoundedImageView img_task__neogo_photo, img_task__complaint_photo;

	/**
	 * The "data" object of the last successful detail response; onClick serializes it again to
	 * hand the whole task to the negotiation, appeal and evaluation screens, so it is null until a
	 * load succeeds.
	 */
	private JSONObject jb;
	private LinearLayout rll_neogo_wrapper, rll_complaint_wrapper, rll_reply_wrapper;
	private LinearLayout rl_wrapper;
	private RelativeLayout relative_all_loading;

	private RotateTextView tv_task_person_num;

	private LinearLayout linear_loading, linear_error_net,
			tips_error_server;

	private LinearLayout ac_task_detail_ContactBox;
	private TextView ac_task_detail_tvContactPhone;
	private ImageView ac_task_detail_ivContactPhone;
	private RoundedImageView ac_task_detail_ivContactUser;

	private ImageView tips_error_net;
	/**
	 * Numeric form of taskState, set by initData; both bottom buttons switch on it in onClick, and
	 * it stays 0 until a response has been bound.
	 */
	private int state = 0, types = 0;
	private boolean isFirst = true;
	private Handler mHandler;
	private int businessType = 0;
	int runnerNum;
	/**
	 * User ids of every runner in the response, filled only for states 7 to 10 to find out whether
	 * the current user is one of them.
	 */
	int[] grabUserIds;

	/**
	 * orderNo and money are assigned only in the state 1 branch of initData; payOrderTask and
	 * DPDialog take them from here.
	 */
	private String orderNo;
	private double money;
	private String voiceUrl;
	private int position;
	/**
	 * Progress dialog shared by the request methods; most of them create a new one in onStart, and
	 * their failure and success callbacks stop whichever one this field holds then.
	 */
	private CustomProgressDialog dialog;

	/**
	 * initData sets it to 1 whenever isGrab is 1, even if the current user also owns the task;
	 * otherwise it is 0 when the current user id equals the task's userId, and -1 in all other
	 * cases.
	 */
	private int relation = -1;// 开始是-1 返回0表示创建的雇主 1表示抢单的用户
	private boolean FLAG = true;
	/**
	 * Looks up the loading overlay's views; the reload button runs the full delayed load again, so
	 * a failed request can be retried without leaving the screen.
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
	 * Each of the four show methods sets all six views, so the result does not depend on which
	 * overlay state came before; rl_wrapper comes from initView, so initView must run before any
	 * of them.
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
	 * The network-error and server-error states share the linear_error_net container and differ
	 * only in which inner tip is visible.
	 */
	private void showNetSad() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.VISIBLE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.VISIBLE);
		rl_wrapper.setVisibility(View.GONE);
	}

	private void showServerSad() {
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.VISIBLE);
		tips_error_server.setVisibility(View.VISIBLE);
		tips_error_net.setVisibility(View.GONE);
		rl_wrapper.setVisibility(View.GONE);
	}

	private void showListView() {
		relative_all_loading.setVisibility(View.GONE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.GONE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.GONE);
		rl_wrapper.setVisibility(View.VISIBLE);
	}

	/**
	 * The Handler is created on the main thread, so getContent and the request it starts run there
	 * after the fixed 2000 ms delay, with the progress overlay already showing.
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

	private void getContent() {
		// With no network the request is never made and the network-error overlay stays up until
		// the reload button is pressed.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			getUserDetailInfo();
		} else {
			showNetSad();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come before getLoading because showProgress hides rl_wrapper, which
		// initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail_my1);

		initView();
		initiLoadingView();
		getLoading();
	}

	/**
	 * 初始化控件
	 */
	protected void initView() {
		// Buttons and the runner-count label register this activity as their listener, so all
		// their clicks go through onClick and are told apart by view id.
		btn_task_voice = (Button) findViewById(R.id.btn_task_voice);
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
		tv_task_person_num = (RotateTextView) findViewById(R.id.tv_task_person_num);//抢单人数
		tv_task_person_num.setOnClickListener(this);

		rll_neogo_wrapper = (LinearLayout) findViewById(R.id.rll_neogo_wrapper);
		img_task__neogo_photo = (RoundedImageView) findViewById(R.id.img_task__neogo_photo);
		//协商原因
		tv_task_neogo_reason = (TextView) findViewById(R.id.tv_task_neogo_reason);

		rll_complaint_wrapper = (LinearLayout) findViewById(R.id.rll_complaint_wrapper);
		img_task__complaint_photo = (RoundedImageView) findViewById(R.id.img_task__complaint_photo);
		tv_task_complaint_reason = (TextView) findViewById(R.id.tv_task_complaint_reason);
	}

	private void getUserDetailInfo() {

		// Missing extras fall back to 0, and both values go unchecked into the request JSON.
		taskId = getIntent().getIntExtra("taskId", 0);
		messageId = getIntent().getIntExtra("messageId", 0);

		httpGet();
	}
	private void httpGet() {
		// Besides being used here, this field is also what publishHandler, grabHandler and
		// negotiateIsAgreeRefund send through, so those work only after a load has run.
		abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());
		AbRequestParams params = new AbRequestParams();

		// The JSON is built by string concatenation with numbers left unquoted; for userId 7,
		// taskId 42 and messageId 0 it reads
		// {"userId":7,"taskId":42,"lng":<longitude>,"lat":<latitude>,"messageId":0}.
		String data = "{\"userId\":" + Zubu.getZubuUserId() + ",\"taskId\":"
				+ taskId + ",\"lng\":" + Constent.longitude + ",\"lat\":"
				+ Constent.latitude + ",\"messageId\":" + messageId + "}";

		L.e(TAG, data);
		String url = RequestURLUtils.URL.DETAILTASK;
		params.put("DATA", data);

		// The network is checked a second time, here against the app context, because this method
		// does not depend on getContent having checked first.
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

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// Shows the server-error overlay, whose reload button retries the whole load.
					L.e(TAG, error.toString());
					showServerSad();
					T.id(Zubu.getContext(), Zubu.getContext().getString(
							R.string.task_select_error));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					String msg = JSON.j().getResponseMsg(content);
					int code = JSON.j().getResponseCode(content);// 获得返回code
					// Only code 100 binds data; any other code shows the server message and closes
					// the screen.
					if (code == 100) { // 成功获取信息
						try {
							jb = JSON.j().baseparse(content)
									.getJSONObject("data");
							// The content becomes visible before binding starts, so if initData
							// throws, the partly filled page shows until its delayed finish; if
							// getJSONObject throws instead, the loading overlay stays up.
							showListView();
							initData(); // 绑定数据

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						T.iu(MyAlertTaskDetailActivity.this, msg);
						finish();
					}
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// Assigned again here, so the field is set even on paths that did not come through
		// httpGet.
		abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());

		try {
			taskState = jb.getString("taskState");// 当前状态
			state =  StringUtils.str2Int(taskState);
			
			// The default head image is set first so that it shows while ImageLoader fetches the
			// portrait.
			riv_task_userHead.setImageResource(R.drawable.default_head);
			ImageLoader.getInstance().displayImage(
					jb.getString("headPortrait"),
					riv_task_userHead,
					ImgLoaderConfig.imageLoaderOptionsDefault());

			String userName = jb.getString("userName");
			// A name that StringUtils treats as empty is replaced by the label "username not set".
			if(StringUtils.isNotEmpty(userName)==false){
			   userName="用户名未设置";
			}
			
			tv_task_name.setText(userName);
			
			// 判断性别 //
			if ("1".equals(jb.getString("sex"))) {
				// setCompoundDrawables draws a drawable inside its bounds, so each icon is first
				// given its intrinsic minimum size; without setBounds the icon would have zero
				// size. "1" picks the male icon, "0" the female one, and any other value the
				// unknown icon.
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
			}else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.sex_unknow);
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}
			
			// This local is the value the refund-state branch compares with the current user; it
			// is declared inside initData and is not the field of the same name.
			int fabuUserId = jb.getInt("userId");

			int age = jb.getInt("age");
			tv_task_age.setText(String.valueOf(age));

			String authentication = jb.getString("authentication");
			tv_task_date.setText(authentication);


			// Requests made later from this screen use the server's taskId, not the intent extra.
			taskId = jb.getInt("taskId");
			tv_taskId.setText("No." + String.valueOf(taskId));

			long createTime = jb.getLong("expirationTime");
			String time = UserData.formatTimeLose(createTime);
			tv_date.setText("失效时间:" + time);

			String title = jb.getString("theme");
			if (StringUtils.isNotEmpty(title) == false ) {
				title = "";
			}
			tv_task_title.setText(title);

			String content = jb.getString("content");
			if(StringUtils.isNotEmpty(content)==false){
				content = "";
			}
			tv_task_context.setText(content);

			// String.valueOf on a double always shows a decimal part: 12.5 shows as ¥12.5 and 10
			// as ¥10.0.
			final double price = jb.getDouble("moneys");
			tv_task_money.setText("¥" + String.valueOf(price));

			runnerNum = jb.getInt("runnerNum");
			tv_task_person_num.setText("抢单人数  " + String.valueOf(runnerNum));


			// getString throws if voiceUrl is missing; that lands in the outer catch, which closes
			// the screen. An empty string only hides the play button.
			voiceUrl = jb.getString("voiceUrl");
			if (!voiceUrl.isEmpty()) {
				btn_task_voice.setVisibility(View.VISIBLE);
					
			} else {
				btn_task_voice.setVisibility(View.GONE);
			}

			// 获得照片
			final ArrayList<TaskPicturesBean> pics = new ArrayList<TaskPicturesBean>();
			JSONArray ray = jb.getJSONArray("taskPictures");
			// The adapter is set only when there is at least one picture; with none, the grid
			// keeps whatever adapter it had.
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
				GNetImageAdapter adapter = new GNetImageAdapter(this, pics,
						pics.size());
				grid_photo.setAdapter(adapter);
				GridViewUtils.updateGridViewLayoutParams(grid_photo, 3);
			}
			// A click passes the clicked position and a URL list built from pics, with one entry
			// for each child view the grid currently has.
			grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(
							MyAlertTaskDetailActivity.this,
							UserTaskScanPictureActivity1.class);
					intent.putExtra("image_position", arg2);
					ArrayList<String> d = new ArrayList<String>();
					for (int i = 0; i < arg0.getChildCount(); i++) {
						d.add(i, pics.get(i).pictureUrl);// 将图片地址存入列表，再传递给扫描图片画廊
					}
					intent.putExtra("urls", d);
					startActivity(intent);
				}
			});

			int distance = jb.getInt("distance");
			// The integer distance is turned into a double through its string form before
			// formatting; 1500 becomes 1500.0.
			tv_task_dic.setText(StringUtils.formatScaleUnit(Double
					.parseDouble(distance + "")));
			// Example: isGrab 0 and a task userId equal to the current user gives relation 0;
			// isGrab 0 and another user's id gives -1.
			isGrab = jb.getInt("isGrab");
			muserId = jb.getInt("userId");
			if (isGrab == 1) {
				relation = 1;
			} else if (Zubu.getZubuUserId() == muserId) {
				relation = 0;
			}else{
				relation = -1;
			}

		    businessType = jb.getInt("businessType");
		    
			String negotiationReason;
			JSONArray arr;
	        // Both flags start false for each bind. A case that configures a button sets its flag,
	        // so later cases reached by fall-through leave that button alone. Cases 7 to 10 fall
	        // into 4 and 6, then into 3, then into 2, and the first case to set a flag decides how
	        // that button looks.
	        boolean isOpenSubmit=false, isOpenCancel=false;
			
	        switch (state) {
			case 1:// 待支付
				// Captured here for payOrderTask; in other states they keep their earlier values.
				orderNo = jb.getString("orderNo");
				money = price;
				// With businessType 0 the contact box and cancel button are hidden. Otherwise the
				// first runner is read, and an empty runners array throws into the outer catch,
				// which closes the screen.
				if (businessType == 0) {
					ac_task_detail_ContactBox.setVisibility(View.GONE);
					btn_task_cencel.setVisibility(View.GONE);
				}else{
					ac_task_detail_ContactBox.setVisibility(View.VISIBLE);
					
					String mobilePhone = jb.getString("contactPhone");
					JSONArray runners = jb.getJSONArray("runners");
					JSONObject o = runners.getJSONObject(0);
					o.getString("user_name");
					String _head_portrait = o.getString("head_portrait");
					String _mobilePhone = o.getString("mobilePhone");
					int _user_id = o.getInt("user_id");
					// If the first runner is the current user, the task's contactPhone is shown;
					// otherwise the runner's own mobilePhone. The number is also stored as the
					// view's tag.
					if(_user_id == Zubu.getZubuUserId()){
						ac_task_detail_tvContactPhone.setText(mobilePhone);
						ac_task_detail_tvContactPhone.setTag(mobilePhone);
					}else{
						ac_task_detail_tvContactPhone.setText(_mobilePhone);
						ac_task_detail_tvContactPhone.setTag(_mobilePhone);
					}
					
					ImageLoader.getInstance().displayImage(_head_portrait, ac_task_detail_ivContactUser, ImgLoaderConfig.imageLoaderOptionsDefault());
					ac_task_detail_ivContactPhone.setOnClickListener(this);
					
					// Neither flag has been set yet at this point, so both buttons are always set
					// up whenever businessType is not 0.
					if (!isOpenCancel) { // 取消任务
						btn_task_cencel.setVisibility(View.VISIBLE);
						btn_task_cencel.setText("取消任务");
					}
					if (!isOpenSubmit) { // 确认支付
						btn_task_ok.setText("确认支付");
						// The pay button is green when the current user has not grabbed the task
						// (isGrab 0) and red when they have.
						if (isGrab == 0) {
							btn_task_ok.setBackgroundResource(R.drawable.task_green_selector);
						} else {
							btn_task_ok.setBackgroundResource(R.drawable.task_red_selector);
						}
						btn_task_ok.setVisibility(View.VISIBLE);
					}
				}
				// 继续按状态0处理无关联用户
			case 0:
				// 无关联用户时隐藏联系人与操作按钮
				if (relation != 0 && relation != 1) {
					// Runs for state 0 and, by fall-through, for state 1; for a viewer with
					// relation -1 it hides the contact box and buttons that the state 1 branch may
					// just have shown.
					ac_task_detail_ContactBox.setVisibility(View.GONE);
					rll_neogo_wrapper.setVisibility(View.GONE);
					rll_complaint_wrapper.setVisibility(View.GONE);
					btn_task_cencel.setVisibility(View.GONE);
					btn_task_ok.setVisibility(View.GONE);
				}
				break;
			case 5:// 完成；已完成
				// Both flags are still false here, so a finished task always hides both bottom
				// buttons.
				if (!isOpenCancel) {
					btn_task_cencel.setVisibility(View.GONE);
				}
				if (!isOpenSubmit) {
					btn_task_ok.setVisibility(View.GONE);
				}
				break;
			case 7: // 申请退款||未同意

			case 8: // 申请退款||已申述

			case 9:// 退款中||未同意

			case 10:// 申请退款||已同意

				// States 7 to 10 share this body: it reads the negotiation reason and collects
				// every runner's user_id before it decides what the current user may do.
				negotiationReason = jb.getString("negotiationReason");
				arr = jb.getJSONArray("runners");
				grabUserIds = new int[arr.length()];
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					int id = o.getInt("user_id");
					grabUserIds[i] = id;
				}
				
				// The task's publisher gets an "appeal" cancel button and an "agree" confirm
				// button and sees the reason. Both flags are set, so the later cases keep these
				// buttons.
				if (Zubu.getZubuUserId() == fabuUserId) {	
					
					if (!isOpenCancel) {
						btn_task_cencel.setText("申诉");		
						btn_task_cencel.setVisibility(View.VISIBLE);
						btn_task_cencel.setBackgroundResource(R.drawable.buttombtn_selector);
						isOpenCancel = true;
					}
					if (!isOpenSubmit) {				
						btn_task_ok.setText("同意");			
						btn_task_ok.setBackgroundResource(R.drawable.bottombtn_no_normal);
						btn_task_ok.setVisibility(View.VISIBLE);						
						isOpenSubmit=true;
					}
					
					rll_neogo_wrapper.setVisibility(View.VISIBLE);
					tv_task_neogo_reason.setText(negotiationReason);
				} else {
					// A runner who matches the current user gets the appeal button while the
					// confirm button stays hidden. A viewer who is neither publisher nor runner
					// gets nothing here, and both flags stay false for the cases below.
					for (int i = 0; i < grabUserIds.length; i++) {
						int id = grabUserIds[i];
						if (id == Zubu.getZubuUserId()) {
							if (!isOpenCancel) {
								btn_task_cencel.setText("申诉");		
								btn_task_cencel.setVisibility(View.VISIBLE);							
								btn_task_ok.setBackgroundResource(R.drawable.buttombtn_selector);
								isOpenCancel = true;
							}
							if (!isOpenSubmit) {	
								btn_task_ok.setVisibility(View.GONE);	
								btn_task_ok.setBackgroundResource(R.drawable.bottombtn_no_normal);
								isOpenSubmit=true;
							}
							
							rll_neogo_wrapper.setVisibility(View.VISIBLE);
							tv_task_neogo_reason
									.setText(negotiationReason);
						}
					}
				}
				// 继续处理评价、联系人与按钮
			case 4:// 协议取消；已取消
			case 6:// 任务申诉
				// isEvaluation is optional: if it is missing or -1 this part is skipped. A value
				// of 0 offers the "go evaluate" button, and any other value shows the first
				// evaluation entry.
				if(jb.has("isEvaluation")){
					int isEvaluation = jb.getInt("isEvaluation");
					if(isEvaluation != -1){
						if(isEvaluation == 0){
							if (!isOpenCancel) { // 关闭
								btn_task_cencel.setVisibility(View.GONE);
								isOpenCancel = true;
							}
							if (!isOpenSubmit) { //  去评价
								btn_task_ok.setText("去评价");
								btn_task_ok.setVisibility(View.VISIBLE);
								isOpenSubmit = true;
							}
						}else{
							JSONArray evaluation = jb.getJSONArray("evaluation");
							if (evaluation.length() > 0) {
								rll_reply_wrapper.setVisibility(View.VISIBLE);
								JSONObject obj = evaluation.getJSONObject(0);
								String headPortrait = obj.getString("headPortrait");
								String u = obj.getString("userName");
								String c = obj.getString("content");
								// createTime is read as a string and parsed; a value that is not a
								// number throws into the outer catch and closes the screen.
								String cTime = UserData.formatTimeLose(Long
										.parseLong(obj.getString("createTime")));

								ImageLoader.getInstance().displayImage(headPortrait,img_task__reply_photo,ImgLoaderConfig.imageLoaderOptionsDefault());
								tv_task_reply_name.setText(u);
								tv_task_reply_time.setText(cTime);
								tv_task_reply_content.setText(c);
								// The condition is true if either flag is still unset, and then
								// both buttons are hidden; buttons already fixed by both flags in
								// states 7 to 10 are kept.
								if (!isOpenCancel || !isOpenSubmit) { // 关闭
									btn_task_cencel.setVisibility(View.GONE);
									isOpenCancel = true;
									btn_task_ok.setVisibility(View.GONE);
									isOpenSubmit = true;
								}
							}
						}
					}					
				}
				// 继续处理联系人与按钮
			case 3:// 已完成；待评价
				
				// Unlike the state 1 branch, this one checks that runners is not empty before
				// reading the first entry. The contact number shown follows the same rule, and the
				// picture shown is the task's own head portrait when that runner is the current
				// user.
				String mobilePhone2 = jb.getString("contactPhone");
				JSONArray runners2 = jb.getJSONArray("runners");
				if (runners2.length() > 0) {
					JSONObject o2 = runners2.getJSONObject(0);
					o2.getString("user_name");
					String _head_portrait2 = o2.getString("head_portrait");
					String _mobilePhone2 = o2.getString("mobilePhone");
					int _user_id2 = o2.getInt("user_id");
					if(_user_id2 == Zubu.getZubuUserId()){
						ac_task_detail_tvContactPhone.setText(mobilePhone2);
						ac_task_detail_tvContactPhone.setTag(mobilePhone2);
						ImageLoader.getInstance().displayImage(jb.getString("headPortrait"), ac_task_detail_ivContactUser, ImgLoaderConfig.imageLoaderOptionsDefault());					
					}else{
						ac_task_detail_tvContactPhone.setText(_mobilePhone2);
						ac_task_detail_tvContactPhone.setTag(_mobilePhone2);
						ImageLoader.getInstance().displayImage(_head_portrait2, ac_task_detail_ivContactUser, ImgLoaderConfig.imageLoaderOptionsDefault());
					}
				}
				
				ac_task_detail_ivContactPhone.setOnClickListener(this);
				
				//判断关联用户
				if(relation != -1){
					ac_task_detail_ContactBox.setVisibility(View.VISIBLE);
				}else{
					ac_task_detail_ContactBox.setVisibility(View.GONE);
				}
				// Labels the cancel button "agreed cancel" and the confirm button "confirm
				// completion". The confirm button is visible only when the state is exactly 3,
				// because states 4, 6 and 7 to 10 also fall through to this point.
				if (!isOpenCancel) { // 协议取消
					btn_task_cencel.setVisibility(View.VISIBLE);
					btn_task_cencel.setText("协议取消");
					isOpenCancel = true;
				}
				if (!isOpenSubmit) { // 完成确认
					btn_task_ok.setText("完成确认");
					btn_task_ok.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
					isOpenSubmit = true;
				}
				// 继续处理抢单按钮
			case 2: // 已抢单；进行中 包括取消任务、协议取消、抢单状态
				// 为我创建的任务状态
				if (relation == 0) {
					// For the owner, the cancel button becomes "cancel task": red when at least
					// one runner has grabbed and green when runnerNum is 0. The break below skips
					// the newIsGrab setup, because owners cancel through publishHandler.
					if (!isOpenCancel) { // 取消任务
						btn_task_cencel.setVisibility(View.VISIBLE);
						btn_task_cencel.setText("取消任务");
						// 有人抢单时为红色
						if(runnerNum >0){					
							btn_task_cencel.setBackgroundResource(R.drawable.task_red_selector);
						}else {
							btn_task_cencel.setBackgroundResource(R.drawable.task_green_selector);
						}
					}
					if (!isOpenSubmit) {
						btn_task_ok.setVisibility(View.GONE);
					}
					break;
				}
				// A grabbing user gets "cancel grab" in green; any other viewer gets an orange
				// "grab" button. In both cases the confirm button is hidden.
				if(relation == 1){ // 为我抢单的任务状态
					if (!isOpenCancel) { // 取消抢单
						btn_task_cencel.setVisibility(View.VISIBLE);
						btn_task_cencel.setText("取消抢单");
						btn_task_cencel.setBackgroundResource(R.drawable.task_green_selector);
					}
					if (!isOpenSubmit) {
						btn_task_ok.setVisibility(View.GONE);
					}
				}else { // 抢单
					if (!isOpenCancel) { // 抢单
						btn_task_cencel.setVisibility(View.VISIBLE);
						btn_task_cencel.setText("抢单");
						btn_task_cencel.setBackgroundResource(R.drawable.task_orange_selector);
					}
					if (!isOpenSubmit) {
						btn_task_ok.setVisibility(View.GONE);
						btn_task_ok.setBackgroundResource(R.drawable.task_orange_selector);
					}
				}
				
				// Example: isGrab 0 gives newIsGrab 1, so the next grabHandler call sends types 1
				// to grab; isGrab 1 gives 0, which releases the grab.
				if(isGrab==0){
					newIsGrab=1; //未抢单点击抢单
				}else{
					newIsGrab=0; // 已抢单取消抢单
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			// Any missing key or parse error stops binding partway through and closes the screen
			// after one second; the stack trace is printed after the close is scheduled.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MyAlertTaskDetailActivity.this.finish();
				}
			}, 1000);

			e.printStackTrace();
		}

	}

	String taskState="";//当前状态 （0.协议取消；1.待支付；2.已抢单；3.已完成；4.已取消；5.完成；6.任务申诉；
	// 7.申请退款||未同意；8.申请退款||已申述；9.退款中||未同意；10.申请退款||已同意）
	@Override
	public void onClick(View v) {
		// The bottom buttons act by state, the same value initData used to label them; states
		// without a case do nothing when clicked.
		switch (v.getId()) {

		case R.id.btn_return: // 返回按钮
			finish();
			break;
		case R.id.btn_task_voice: // 播放MP3语音
			downVoice(voiceUrl);
			break;

		case R.id.tv_task_person_num: // 跳转抢单列表
			godetailRunners(taskId,muserId,runnerNum);
			break;
		case R.id.btn_task_cencel: // 取消任务
			switch (state) {
			case 0: // TODO 待确定
				break;
			case 1: // 已创建；待支付
			
				// In state 1 the cancel button always cancels the task, whichever role the viewer
				// has.
				publishHandler(Zubu.getZubuUserId(),taskId);

				break;
			case 2: // 已抢单；进行中
				// In state 2 the owner cancels the task, while any other viewer goes through
				// grabHandler; newIsGrab decides whether that call grabs or releases.
				if(relation ==0){
					publishHandler(Zubu.getZubuUserId(),taskId);//取消任务
				}else if(relation ==1){
					grabHandler(Zubu.getZubuUserId(),taskId); // 取消抢单
				}else{
					grabHandler(Zubu.getZubuUserId(),taskId); // 抢单
				}
				break;
			case 3: // 已完成；待评论
				// jb is serialized again and passed on, and the negotiation screen replaces this
				// one.
				negotiateRefundTask(JSON.j().basestringtify(jb)); // 协商退款
				break;
			case 4: // 协议取消；已取消 TODO 待确定
				break;
			case 5: // 完成；已完成 TODO 待确定
				break;
			case 6: // 申诉；申诉 TODO 待确定
				break;
			case 7: // 申请退款||未同意
				shenShuTask(JSON.j().basestringtify(jb));
				break;
			case 8: // 申请退款||已申述

				break;
			case 9:// 退款中||未同意

				break;
			case 10:// 申请退款||已同意

				break;
			}
			break;
		case R.id.btn_task_ok:
			switch (state) {
			case 4: // 去评论
				// In state 4 the confirm button opens the evaluation screen with the full task
				// JSON.
				Intent intent = new Intent(this, TaskPingjiaActivity.class);
				intent.putExtra("JSONSTR", JSON.j().basestringtify(jb));
				startActivity(intent);
				break;
			case 7: // 申请退款||未同意 同意退款

				// Type 1 is passed as the refund decision sent with the request.
				negotiateIsAgreeRefund(Zubu.getZubuUserId(), taskId, 1);

				break;
			case 9: // 退款中||未同意 进行中退款：

				break;
			case 10:// 申请退款||已同意

				break;
			case 1: // 已创建；待支付
				payOrderTask(money, orderNo); // 支付进入

				break;
			case 3: // 已完成；待评论

				// Completion in state 3 goes through the pay-password dialog before completeTask
				// is called.
				DPDialog(money, taskId);
				break;
			case 5: // 完成；已完成 TODO 待确定

				break;
			case 6: // 任务申诉 TODO 待确定

				break;
			}
			break;
		case R.id.ac_task_detail_ivContactPhone:// 拨打对于电话
			// The tag holds the number that initData chose for the contact.
			callMobile((String) v.getTag()); 
			break;
		}

	}

	public void godetailRunners(int taskId,int muserId,int num) {
		// Only the task's owner can open the runner list, which gets the taskId argument and the
		// runnerNum field. Other users only get a debug print of both ids.
		if(muserId == Zubu.getZubuUserId()){
			Intent it = new Intent(MyAlertTaskDetailActivity.this,ReadyGrabTaskDetailActivity.class);
			it.putExtra("taskId", taskId);
			it.putExtra("runnerNum", runnerNum);
			startActivity(it);
		}else{
			System.out.println(String.format("muserId:%s,UserId:%s", StringUtils.int2Str(muserId),StringUtils.int2Str(Zubu.getZubuUserId())));
		
		}
	}
	
	// 点击拨打电话以后的业务
	public void callMobile(String mobile) {
		// The number dialed is the trimmed text of the contact label, which initData sets to the
		// same value as the tag. ACTION_CALL dials straight away and needs the CALL_PHONE
		// permission.
		String m = ac_task_detail_tvContactPhone.getText().toString().trim();
	    Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + m));
        startActivity(intent);
	}

	// 跳转支付页面
	private void payOrderTask(double money, String orderNo) {
		// money and orderNo are sent as strings; a null orderNo becomes the text "null" through
		// string concatenation.
		Intent intent = new Intent(this, ActivityPaySelect.class);
		intent.putExtra("title", "支付");
		intent.putExtra("text", "代付款支付");
		intent.putExtra("money", money + "");
		intent.putExtra("orderNo", orderNo + ""); // 可能为null
		intent.putExtra("modelType", "1");
		startActivity(intent);
	}

	/**
	 * 处理抢单业务
	 * 
	 * @param taskId
	 *            抢单任务的id
	 * @param grabSingleId
	 *            1当前被选中，0 未被选中
	 * @param types
	 *            0 单人悬赏，1多人合作
	 * @param userId
	 *            雇主发布id
	 */
	private void comfirmSelectTask(int taskId, int grabSingleId, int types,
			final int userId) {
		// Sends the task, selection flag, type and employer id as a DATA JSON string. The progress
		// dialog is created before the request and shown in onStart, and a response with code 100
		// closes this screen after showing the server message.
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
					Log.e("确认成功", content);
					String msg = JSON.j().getResponseMsg(content);
					int code = JSON.j().getResponseCode(content);
					T.iu(MyAlertTaskDetailActivity.this, msg);
					if (code == 100) {
						finish();
					}
				}
			});

		}
	}

	/*
	 * 继续支付
	 */
	public void DPDialog(final double moneys, final int taskId) {
		// Builds a pay-password dialog. Its forgot-password button opens password recovery with
		// code 0, and the six-cell password view checks the input as it changes.
		final UserData data = new UserData(this);
		final Dialog dialog = new Dialog(this, R.style.SetDialog);
		dialog.setContentView(R.layout.dialog_pay_password);
		TextView pasword = (TextView) dialog.findViewById(R.id.pay_password);
		TextView money = (TextView) dialog.findViewById(R.id.money);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		Button repassword = (Button) dialog.findViewById(R.id.repassword);
		repassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 忘记密码
				Intent intent = new Intent(MyAlertTaskDetailActivity.this,
						UserRetrievePassword.class);
				intent.putExtra("code", 0);
				startActivity(intent);
			}
		});
		text.setText("支付金额");
		pasword.setText("请输入支付密码");
		money.setText(moneys + "");

		final GridPasswordView password = (GridPasswordView) dialog
				.findViewById(R.id.password);
		password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {

			}

			@Override
			public void onChanged(String psw) {
				System.out.println("长度=" + psw.length());
				// Nothing happens until six characters are entered. Then the MD5 of the input is
				// compared with the stored pay password: a mismatch shows a toast and keeps the
				// dialog open, while a match lowers the locally stored balance by the amount,
				// closes the dialog and sends completeTask with state 1 and the stored hash.
				if (psw.length() == 6) {
					String pay = data.getPayPassword();
					if (Md5.MD5(psw).equals(pay)) {
						System.out.println("密码正确");
						System.out.println(moneys);
						data.setUserMoney(data.getUserMoney()
								- Double.valueOf(moneys));
						dialog.dismiss();
						completeTask(Zubu.getZubuUserId(), taskId, 1,
								data.getPayPassword());
					} else {

						Toast.makeText(MyAlertTaskDetailActivity.this,
								"支付密码不正确", Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
		dialog.show();
	}

	private void completeTask(int userId, int taskId, int state,
			String payPassword) {
		// 完成任务
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(this);
		AbRequestParams params = new AbRequestParams();

		String data = "{\"userId\":" + userId + ",\"taskId\":" + taskId
				+ ",\"state\":" + state + ",\"payPassword\":\"" + payPassword
				+ "\"}";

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
					L.e(TAG, error.toString());
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.e("确认成功", content);
					String msg = JSON.j().getResponseMsg(content);
					int code = JSON.j().getResponseCode(content);
					T.iu(MyAlertTaskDetailActivity.this, msg);
					if (code == 100) {
						finish();
					}
				}
			});

		}
	}

	/**
	 * 
	 * 协商退款
	 */

	private void negotiateRefundTask(String jsonStr) {

		// This screen is finished after the new one starts, so Back from the negotiation screen
		// does not return to this detail.
		Intent intent = new Intent(this, NeogotiateActivity.class);
		intent.putExtra("JSONSTR", jsonStr);
		startActivity(intent);
		finish();
	}

	/**
	 * 
	 * 申诉
	 */

	private void shenShuTask(String jsonStr) {
		// Same pattern as negotiateRefundTask, but it opens the appeal screen with the task JSON.
		Intent intent = new Intent(this, ShensuActivity.class);
		intent.putExtra("JSONSTR", jsonStr);
		startActivity(intent);
		finish();
	}

	/**
	 * 
	 * 是否同意退款
	 */

	private void negotiateIsAgreeRefund(int userId, int taskId, int type) {
		AbRequestParams params = new AbRequestParams();

		String data = "{\"userId\":" + userId + ",\"taskId\":" + taskId
				+ ",\"types\":" + type + "}";

		L.e(TAG, data);

		String url = RequestURLUtils.URL.ISAGREEREFUND;
		params.put("DATA", data);

		if (!AbAppUtil.isNetworkAvailable(this)) {
			T.id(this, getString(R.string.neterror));
		} else {

			// Sends through the abHttpUtil field set during loading. The server message is shown
			// for every successful response, and only code 100 closes the screen.
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					dialog = CustomProgressDialog.createDialog(
							MyAlertTaskDetailActivity.this, "提交中...");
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
					T.id(MyAlertTaskDetailActivity.this,
							getString(R.string.userinfoerror));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					dialog.stop();

					String msg = JSON.j().getResponseMsg(content);
					int code = JSON.j().getResponseCode(content);// 获得返回code
					if (code == 100) {
						finish();
					}
					T.iu(MyAlertTaskDetailActivity.this, msg);
				}
			});

		}
	}

	public void downVoice(String url) {
		final String newFilename = StringUtils.getVoiceFilePath(url);
		File file = new File(newFilename);
		// The download runs on the thread-pool executor, so it does not wait behind other
		// AsyncTasks on the default serial executor. On success the result is handed to playVoice,
		// and a failure is ignored.
		VoiceGetDocument task = new VoiceGetDocument(url,
				new VoiceGetDocument.Icallback() {
					@Override
					public void success(String result) {
						playVoice(result);
					}

					@Override
					public void failed(String result) {
					}
				});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void playVoice(String url) {
		// MediaManager.repare is called once playback completes.
		MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				MediaManager.repare();
			}
		});
	}

	
	public void publishHandler(int userId, int taskId) {
		AbRequestParams params = new AbRequestParams();
		
		// Cancels the task for the given user. For user 7 and task 42 the DATA value is
		// {"userId":7,"taskId":42}, and the request goes through the abHttpUtil field, so a detail
		// load must have run first.
		String data = "{\"userId\":" + userId
				+ ",\"taskId\":" + taskId
				+ "}";
		
		L.e(TAG,data);
		String url=RequestURLUtils.URL.CANCELTASK;
		params.put("DATA", data);

		if(!AbAppUtil.isNetworkAvailable(this)){
			T.id(this,getString(R.string.neterror));
		}else{
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					dialog=CustomProgressDialog.createDialog(
							MyAlertTaskDetailActivity.this, "提交中...");
					dialog.show();
				}

				@Override
				public void onFinish() {

				}
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					L.e(TAG,error.toString());
					dialog.stop();
					T.id(MyAlertTaskDetailActivity.this,getString(R.string.userinfoerror));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					
					L.i(TAG,content);
					dialog.stop();
					String msg = JSON.j().getResponseMsg(content);
					int code = JSON.j().getResponseCode(content);// 获得返回code
					// The server message is shown in every success case, and only code 100 closes
					// the screen.
					if(code==100){
						finish();
					}
					T.iu(MyAlertTaskDetailActivity.this, msg);
				}
			});
		}
	}
	

	
	public void grabHandler(int userId, int taskId) {
		AbRequestParams params = new AbRequestParams();
		
		// The user id is sent under evaluationPeopleId, and newIsGrab decides whether this request
		// grabs (1) or releases (0) the task.
		String data = "{\"evaluationPeopleId\":" + userId
				+ ",\"taskId\":" + taskId
				+ ",\"types\":" + newIsGrab
				+ "}";
		
		L.e(TAG,data);
		String url=RequestURLUtils.URL.ROBORDER;
		params.put("DATA", data);

		if(!AbAppUtil.isNetworkAvailable(this)){
			T.id(this,getString(R.string.neterror));
		}else{
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					dialog=CustomProgressDialog.createDialog(
							MyAlertTaskDetailActivity.this, "提交中...");
					dialog.show();
				}

				@Override
				public void onFinish() {

				}
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					L.e(TAG,error.toString());
					dialog.stop();
					T.id(MyAlertTaskDetailActivity.this,getString(R.string.userinfoerror));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					
					L.i(TAG,content);
					dialog.stop();
										
					String msg = JSON.j().getResponseMsg(content);
					int code = JSON.j().getResponseCode(content);// 获得返回code
					// On code 100 newIsGrab flips so that the next click does the opposite, and
					// one button's background changes. Example: 1 becomes 0 and btn_task_ok turns
					// orange. Labels and visibility stay as initData set them.
					if(code==100){
						if(newIsGrab==0){
							newIsGrab=1;
							btn_task_cencel.setBackgroundResource(R.drawable.task_green_selector);
						}else{
							newIsGrab=0;
							btn_task_ok.setBackgroundResource(R.drawable.task_orange_selector);
						}
						
						
					}
					T.iu(MyAlertTaskDetailActivity.this, msg);
				}
			});
		}
	}
}
