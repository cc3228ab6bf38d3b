/*
 * Shows the details of one task fetched from the server, lets the current user cancel their own
 * task or grab and un-grab someone else's, and plays the task's voice note. onCreate binds the
 * views and calls getLoading, which shows the loading panel, waits, checks the network and sends
 * the detail request. A response with code 100 is stored in jb, and initData copies it into the
 * views. Any other code shows the server message and closes the screen. A tap on the bottom button
 * goes to publishHandler, which posts a cancel or grab request, updates the button through
 * mxHandler, and reports the list position and request type to the task list's handler. initLayout
 * must run before any show* method, because those methods read rl_wrapper.
 */
package com.privinia.app.task;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.amap.Constent;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.tool.dialog.Dialog3Task;
import com.privinia.utils.GridViewUtils;
import com.privinia.utils.L;
import com.privinia.utils.NetWorkUtils;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.RotateTextView;
import com.privinia.widget.RoundedImageView;
import com.privinia.widget.TimeDownView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详细界面
 * 
 */

public class DetailTaskActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Prefix passed to every log call in this activity.
	 */
	private final String TAG = "[TaskDetialActivity.class]";
	private RoundedImageView riv_task_userHead;
	private TextView  tv_task_name, tv_task_age, tv_task_date,
			tv_task_title, tv_task_context, tv_task_money,
			tv_task_address, tv_task_dic,tv_taskId;
	private TimeDownView tv_date;
	private Button btn_task_voice, btn_task_cencel;
	private RotateTextView tv_task_person_num;
	private ExpandGridView grid_photo;
	/**
	 * The "data" object from the last successful detail response; initData reads every displayed
	 * field from it.
	 */
	private JSONObject jb;
	/**
	 * An empty string hides the voice button; a non-empty one is handed to downVoice on tap.
	 */
	private String voiceUrl;
	/**
	 * Created in httpGet before the network check, and publishHandler uses it without creating its
	 * own, so a detail request must have started first.
	 */
	private AbHttpUtil abHttpUtil = null;
	/**
	 * Created in publishHandler's onStart and stopped in its success and failure callbacks.
	 */
	private CustomProgressDialog dialog;
	/**
	 * The task list adapter's handler; publishHandler sends it a message with what set to the list
	 * position and obj set to the types value that was sent.
	 */
	private Handler mHandler ;
	/**
	 * List position from the intent, -1 if absent; it is passed back through mHandler.
	 */
	private int position;
	/**
	 * The number of grabbers and the publisher's user id, both read from the response.
	 */
	int runnerNum,muserId;
	/**
	 * True only when the publisher is the current user and the task state is not 4.
	 */
	private boolean isOwner=false;
	/**
	 * Read from the response; 0 means the current user has not grabbed this task.
	 */
	private int isGrab=0;
	/**
	 * types is the flag in the grab request: 1 grabs, 0 cancels a grab. taskId is replaced by the
	 * response's taskId in initData.
	 */
	private int taskId=0,types=0;
	/**
	 * Ensures types is worked out from isGrab only on the first grab tap; after that, mxHandler
	 * flips it on each successful request.
	 */
	private boolean isFirst=true;
	/**
	 * Created while the activity is built, so it runs on the main thread and can change the
	 * button.
	 */
	private Handler mxHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// what is the types value just sent successfully. For example, what=1 means a grab
			// succeeded, so the button offers "取消抢单" and types becomes 0, and the next tap sends a
			// cancel.
			switch (msg.what) {
			case 0:
				btn_task_cencel.setBackgroundResource(R.drawable.task_orange_selector);
				btn_task_cencel.setText("抢单");
				types=1;
				break;
			case 1:
				btn_task_cencel.setBackgroundResource(R.drawable.task_green_selector);
				btn_task_cencel.setText("取消抢单");
				types=0;
				break;


			default:
				break;
			}
		}
	};
	private LinearLayout linear_loading,linear_error_net,tips_error_server;
	private RelativeLayout rl_wrapper,relative_all_loading;
	private ImageView  tips_error_net;
	/**
	 * Constant sent as messageId in every detail request.
	 */
	private static final int messageId = 0;
	/**
	 * Binds the loading and error panels; the reload button runs the whole getLoading sequence
	 * again.
	 */
	private void initiLoadingView(){
		relative_all_loading = (RelativeLayout) findViewById(R.id.relative_loading);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		linear_error_net = (LinearLayout) findViewById(R.id.tips_linear_error_net);
		tips_error_net = (ImageView) findViewById(R.id.tips_img_error_net);
		tips_error_server = (LinearLayout) findViewById(R.id.linear_error_server);
		findViewById(R.id.btn_reloading).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getLoading();
					}
				});

	}
	/**
	 * 
	 * 显示进度条
	 * 
	 */
	private void showProgress(){
		// Each of the four panel states shows exactly one content area; all except showListView
		// hide rl_wrapper.
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.VISIBLE);
		linear_error_net.setVisibility(View.GONE);
		tips_error_server.setVisibility(View.GONE);
		tips_error_net.setVisibility(View.GONE);
		rl_wrapper.setVisibility(View.GONE);
	}

	/**
	 * 显示网络异常界面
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
	 * 显示服务器异常界面
	 */
	private void showServerSad() {
		// Uses the same linear_error_net container as the network error; only the inner server tip
		// and net image swap visibility.
		relative_all_loading.setVisibility(View.VISIBLE);
		linear_loading.setVisibility(View.GONE);
		linear_error_net.setVisibility(View.VISIBLE);
		tips_error_server.setVisibility(View.VISIBLE);
		tips_error_net.setVisibility(View.GONE);
		rl_wrapper.setVisibility(View.GONE);
	}

	/**
	 * 显示 listview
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
	 * The request starts 2000 ms after the progress panel appears, posted on a new main-thread
	 * Handler.
	 */
	private void getLoading(){
		showProgress();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getContent();
			}
		}, 2000);
	}
	private void getContent() {
		// The network is checked here and again in httpGet with a different utility; either check
		// failing shows the network error panel.
		if(NetWorkUtils.isNetworkAvailable(this)){
			getUserDetailInfo();		
		}else{
			showNetSad();

		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_task_detail);
		// Reads the handler through the static TaskFragment.f, so that fragment and its adapter
		// must already exist when this screen opens.
		mHandler=TaskFragment.f.adapter_task_list.uiHandler;
		// Views are bound before getLoading because its show* calls touch rl_wrapper and the
		// loading views.
		initLayout();
		initiLoadingView();
		getLoading();

	}

	protected void initLayout() {
		btn_task_voice = (Button) findViewById(R.id.btn_task_voice);
		btn_task_voice.setOnClickListener(this);

		btn_task_cencel = (Button) findViewById(R.id.btn_task_cencel);
		btn_task_cencel.setOnClickListener(this);

		this.findViewById(R.id.btn_return).setOnClickListener(this);
		this.findViewById(R.id.btn_task_more).setOnClickListener(this);

		riv_task_userHead = (RoundedImageView) findViewById(R.id.riv_task_userHead);
		tv_taskId=(TextView)findViewById(R.id.tv_taskId);
		tv_date=(TimeDownView)findViewById(R.id.tv_date);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_task_age = (TextView) findViewById(R.id.tv_task_age);

		tv_task_date = (TextView) findViewById(R.id.tv_task_date);
		tv_task_dic = (TextView) findViewById(R.id.tv_task_dic);

		tv_task_title = (TextView) findViewById(R.id.tv_task_title);
		tv_task_context = (TextView) findViewById(R.id.tv_task_context);

		tv_task_money = (TextView) findViewById(R.id.tv_task_money);
		tv_task_person_num = (RotateTextView) findViewById(R.id.tv_task_person_num);
		tv_task_person_num.setOnClickListener(this);
		tv_task_address = (TextView) findViewById(R.id.tv_task_address);

		grid_photo = (ExpandGridView) findViewById(R.id.grid_photo);
		rl_wrapper=(RelativeLayout)findViewById(R.id.rl_wrapper);


	}

	private void getUserDetailInfo() {
		// Defaults to 0 when the intent has no taskId; initData later replaces it with the
		// response's taskId.
		taskId = getIntent().getIntExtra("taskId",0);
		position = getIntent().getIntExtra("position",-1);
		httpGet();
	}

	private void httpGet() {
		abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());
		AbRequestParams params = new AbRequestParams();
		// The request body is a JSON string built by concatenation and sent as the single DATA
		// parameter, including the position stored in Constent.
		String data = "{\"userId\":" + Zubu.getZubuUserId() + ",\"taskId\":"
				+ taskId + ",\"lng\":"+Constent.longitude+",\"lat\":"+Constent.latitude+",\"messageId\":" + messageId
				+ "}";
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

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					// The activity stays open on the server error panel, so the reload button can
					// retry.
					L.e(TAG, error.toString());
					showServerSad();
					T.id(Zubu.getContext(),
							Zubu.getContext().getString(
									R.string.task_select_error));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					String msg=JSON.j().getResponseMsg(content);
					// Code 100 means success. If getJSONObject throws, neither showListView nor
					// initData runs, and the progress panel stays visible.
					if(JSON.j().getResponseCode(content)==100){
						try {
							jb = JSON.j().baseparse(content)
									.getJSONObject("data");

							showListView();
							initData();
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}else{
						// For any other code, the server's message is shown and the screen closes.
						T.iu(DetailTaskActivity.this, msg);
						finish();
					}
				}
			});

		}

	}

	private void initData() {
		// Any missing or mistyped field throws into the catch block at the end, which closes the
		// screen.
		abHttpUtil = AbHttpUtil.getInstanceNew(getApplicationContext());
		try{
			riv_task_userHead.setImageResource(R.drawable.default_head);
			ImageLoader.getInstance().displayImage(jb.getString("headPortrait"), riv_task_userHead,
					ImgLoaderConfig.imageLoaderOptionsDefault());
			String userName = jb.getString("userName");
			// An empty userName is replaced with a placeholder; title and content below fall back
			// to "".
			if (!StringUtils.isNotEmpty(userName)) {
				userName = "用户名未设置";
			}
			tv_task_name.setText(userName);
			// "1" shows the male icon, "0" the female icon, and anything else the unknown icon.
			// setBounds is needed because setCompoundDrawables draws with the drawable's current
			// bounds.
			if ("1".equals(jb.getString("sex"))) {
				Drawable drawable = getResources().getDrawable(R.drawable.sex_man);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}else if("0".equals(jb.getString("sex"))){
				Drawable drawable = getResources().getDrawable(R.drawable.sex_women);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}else{
				Drawable drawable = getResources().getDrawable(R.drawable.sex_unknow);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}
			int age = jb.getInt("age");
			tv_task_age.setText(String.valueOf(age));
			taskId=jb.getInt("taskId");
			tv_taskId.setText("No."+String.valueOf(taskId));
			long createTime=jb.getLong("expirationTime");
			// The countdown array comes from the expiration time. When its first entry is
			// negative, a four-element array of zeros is shown instead.
			int [] time=StringUtils.getTimeCountDown(createTime);

			if(time[0]<0){
				tv_date.setTimes(new int [4]);
			}else{
				tv_date.setTimes(time);
			}
			//激活倒计时
			
			if(!tv_date.isRun()){
				tv_date.run();
			}
			String title = jb.getString("theme");
			if (!StringUtils.isNotEmpty(title)) {
				title = "";
			}
			tv_task_title.setText(title);
			String content = jb.getString("content");
			if (!StringUtils.isNotEmpty(content)) {
				content = "";
			}
			tv_task_context.setText(content);
			double price = jb.getDouble("moneys");
			// Formatted with String.valueOf(double), so 12.5 shows as "¥12.5" and 10 as "¥10.0".
			tv_task_money.setText("¥" + (String.valueOf(price)));
			runnerNum=jb.getInt("runnerNum");
			tv_task_person_num.setText("抢单人数  " + (String.valueOf(runnerNum)));
			voiceUrl = jb.getString("voiceUrl");
			if (!voiceUrl.isEmpty()) {
				btn_task_voice.setVisibility(View.VISIBLE);
			} else {
				btn_task_voice.setVisibility(View.GONE);
			}
			ArrayList<TaskPicturesBean> pics = new ArrayList<TaskPicturesBean>();
			JSONArray ray=jb.getJSONArray("taskPictures");
			// The grid adapter is set only when at least one picture exists; the click listener
			// below is attached either way.
			if (ray.length() > 0) {
				JSONObject oj;
				for (int i = 0; i <ray.length(); i++) {
					oj = ray.getJSONObject(i);
					TaskPicturesBean pic=new TaskPicturesBean();
					// This local taskId hides the field inside the loop.
					int taskId=oj.getInt("taskId");
					int taskPictureId=oj.getInt("taskPictureId");
					String pictureUrl=oj.getString("pictureUrl");
					pic.pictureUrl = pictureUrl;
					pic.taskId = taskId;
					pic.taskPictureId = taskPictureId;
					pics.add(pic);
				}
				
				GNetImageAdapter adapter = new GNetImageAdapter(this,
						pics, pics.size());
				grid_photo.setAdapter(adapter);
				GridViewUtils.updateGridViewLayoutParams(grid_photo, 3);
			}
			grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(DetailTaskActivity.this,
							UserTaskScanPictureActivity1.class);
					// The viewer gets the tapped index, plus the pictureUrl of pics for each child
					// currently in the grid, in order.
					intent.putExtra("image_position", position);
					ArrayList<String>urls=new ArrayList<String>();
					for (int i = 0; i <parent.getChildCount(); i++) {
						urls.add(i, pics.get(i).pictureUrl);
					}
					intent.putExtra("urls", urls);
					startActivity(intent);
				}
			});
			isGrab= jb.getInt("isGrab");
			// The distance is formatted by StringUtils.formatScaleUnit before display.
			String m=StringUtils.formatScaleUnit(jb.getDouble("distance"));
			tv_task_dic.setText(m);
			String location=jb.getString("location");
			tv_task_address.setText(new StringBuilder("位置:").append(location).toString());
			String authentication=jb.getString("authentication");
			// tv_task_date shows the "authentication" field, not a date.
			tv_task_date.setText(authentication);
			muserId=jb.getInt("userId");
			boolean ss=false;
			int taskState=jb.getInt("taskState");

			// State 4 disables the button. The publisher always sees "取消任务", red when runnerNum >
			// 0 and green otherwise. Others see "抢单" or "取消抢单" based on isGrab.
			if(taskState==4){	//跑手已完成,	
				btn_task_cencel.setBackgroundResource(R.drawable.bottombtn_no_normal);
				btn_task_cencel.setEnabled(false);
				btn_task_cencel.setText("任务已完成");
			}else if(Zubu.getZubuUserId()==muserId){
				ss=true;
				if(runnerNum>0){
					btn_task_cencel.setBackgroundResource(R.drawable.task_red_selector);
					btn_task_cencel.setText("取消任务");
				}else{
					//为抢单可取消
					btn_task_cencel.setBackgroundResource(R.drawable.task_green_selector);
					btn_task_cencel.setText("取消任务");
				}
			}else{
				ss=false;
				if(isGrab==0){		
					//没抢过，显示抢单
					btn_task_cencel.setBackgroundResource(R.drawable.task_orange_selector);
					btn_task_cencel.setText("抢单");
				}else {
					btn_task_cencel.setBackgroundResource(R.drawable.task_green_selector);
					btn_task_cencel.setText("取消抢单");
				}
			}
			// ss stays false in the state-4 branch, so a finished task is never treated as owned.
			isOwner=ss;
		}catch (Exception e){
			// On a parse failure, the screen closes 1000 ms later.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			},1000);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The bottom button calls publishHandler directly with the current isGrab, isOwner and
		// taskId.
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_task_voice:
			downVoice(voiceUrl);
			break;
		case R.id.tv_task_person_num:
			godetailRunners(taskId,muserId,runnerNum);
			break;
		case R.id.btn_task_cencel:
			publishHandler(isGrab, Zubu.getZubuUserId(), isOwner, taskId);
			break;

		default:
			break;
		}
	}

	/**
	 * Only the publisher opens the runner list, which is passed the field runnerNum rather than
	 * num; for anyone else, both ids are printed to standard output.
	 */
	public void godetailRunners(int taskId, int muserId, int num) {
		if (muserId == Zubu.getZubuUserId()) {
			Intent intent = new Intent(this,
					ReadyGrabTaskDetailActivity.class);
			intent.putExtra("taskId", taskId);
			intent.putExtra("runnerNum", runnerNum);		
			startActivity(intent);
		} else {
			System.out.println(String.format("muserId:%s,UserId:%s",
					StringUtils.int2Str(muserId), StringUtils.int2Str(Zubu
							.getZubuUserId())));
		}
	}

	@Override
	protected void onStart() {


		super.onStart();
	}
	/**
	 * If the remembered flag is set, the request is submitted at once. Otherwise a dialog is
	 * shown: checking its box stores the flag, and both closing and publishing dismiss it and
	 * submit. The current user id is always used in place of userId.
	 */
	private void alertPublish(final int isGrab,final int userId,final boolean isOwner,final int taskId){
		final UserData user=new UserData(this);
		final Dialog3Task dialog=new Dialog3Task(this);
		if(user.getRemember3Rules()){
			publishHandler(isGrab, Zubu.getZubuUserId(), isOwner, taskId);
		}else{
			dialog.setOnCheckBoxListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						user.setRemember3Rules(true);
					}
				}
			});
			dialog.setOnCloseListener(new View.OnClickListener(){	

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					//仍直接发布
					publishHandler(isGrab, Zubu.getZubuUserId(), isOwner, taskId);
				}});
			dialog.setOnPublishListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					publishHandler(isGrab, Zubu.getZubuUserId(), isOwner, taskId);
				}
			});
			dialog.show();
		}
	}


	/**
	 * An owner posts CANCELTASK with userId and taskId. Anyone else posts ROBORDER with the user
	 * id as evaluationPeopleId and the current types.
	 */
	public void publishHandler(int isGrab,int userId, boolean isOwner, int taskId) {

		AbRequestParams params = new AbRequestParams();
		String data;
		String url;
		if(isOwner){	//发布者
			data= "{\"userId\":"
					+ userId+ ",\"taskId\":"
					+ taskId + "}";
			L.e(TAG, data);
			url = RequestURLUtils.URL.CANCELTASK;
			params.put("DATA", data);
		}else{	//抢单者
			// Example: the first tap with isGrab=0 sends types=1. On success, mxHandler sets types
			// to 0, so the second tap sends a cancel.
			if(isFirst){
				if(isGrab==0){
					types=1;
				}else{
					types=0;
				}
				isFirst=false;
			}
			data="{\"evaluationPeopleId\":"+userId+",\"taskId\":"+taskId+",\"types\":"+types+"}";
			L.e(TAG, data);
			url = RequestURLUtils.URL.ROBORDER;
			params.put("DATA", data);
		}

		// With no network, only a toast is shown and no request is made.
		if (!AbAppUtil.isNetworkAvailable(Zubu.getContext())) {
			T.id(Zubu.getContext(), Zubu
					.getContext().getString(R.string.neterror));
		} else {
			// Keeps the types value that was sent, because mxHandler may change the field before
			// the callbacks read it.
			final int index=types;
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onStart() {
					dialog = CustomProgressDialog.createDialog(DetailTaskActivity.this, "提交中...");
					dialog.show();
				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					dialog.stop();
					L.e(TAG, error.toString());
					T.id(
							Zubu.getContext(),
							Zubu.getContext().getString(
									R.string.userinfoerror));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					dialog.stop();
					L.i(TAG, content);
					int code=JSON.j().getResponseCode(content);
					// After the publisher cancels successfully, the button is disabled so the
					// cancel cannot be sent twice.
					if(isOwner){		//发布者取消结果
						if(code==100){
							btn_task_cencel.setText("已经取消抢单");
							//取消成功,不能在次取消
							btn_task_cencel.setEnabled(false);
						}
					}else{				//抢单者抢单
						Message msg1=new Message();
						if(index==0){
							msg1.what=0;
						}else{
							msg1.what=1;
						}
						// The grab button flips only when the server returns code 100.
						if(code==100){
							mxHandler.sendMessage(msg1);
						}
					}
					// The list handler is told the position and the sent types for every response,
					// whatever its code.
					Message msg=new Message();
					msg.what=position;
					msg.obj=index;
					mHandler.sendMessage(msg);
					T.iu(getApplicationContext(),JSON.j().getResponseMsg(content));
				}
			});
		}
	}
	/**
	 * VoiceGetDocument downloads url on the thread pool. Success plays the returned result;
	 * failure is ignored.
	 */
	public void downVoice(String url){

		final String newFilename = StringUtils.getVoiceFilePath(url);
		new File(newFilename);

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
	/**
	 * When playback completes, MediaManager.repare is called.
	 */
	public void playVoice(String url) {
		MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				MediaManager.repare();
			}
		});
	}

}
