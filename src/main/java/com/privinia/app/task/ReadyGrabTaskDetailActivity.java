/*
 * Lists the users who grabbed a task and lets the signed-in user confirm one of them. onCreate
 * runs initData, initView, getData and submit in that order. submit needs the HTTP helper from
 * initData, and getData needs the views from initView and supplies the task id, list and adapter
 * that submit fills. Tapping a grid entry stores that user's id in tuser_id. It then either shows
 * a confirmation box or, for the signed-in user's own entry, opens the profile screen. The box's
 * buttons open that profile, close the box, or post the choice through grabone.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ta.utdid2.android.utils.NetworkUtils;
import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.amap.Constent;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.utils.L;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadyGrabTaskDetailActivity extends Activity implements View.OnClickListener {
	/** 任务id */
	private int taskId;
	/** 抢单人数 */
	private int runnerNum;
	private TextView tv_isgrab_num;
	private String text = "";

	/**
	 * Remains 0 until a grid entry is tapped. Each tap overwrites it, and both the confirm and
	 * profile buttons read the latest value.
	 */
	public int tuser_id;// 抢单人的userid，确认抢单用

	private List<ReadyGrabTaskBean> list;
	private GridView gridview;
	private ReadyGrabTaskAdapter adapter;
	private AbHttpUtil httpUtil = null;

	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isgrab_detail);
		initData();
		initView();
		getData();
		submit();

	}

	/**
	 * 定义点击事件
	 */
	public void initView() {
		gridview = (GridView) findViewById(R.id.grv_photo);
		tv_isgrab_num = (TextView) findViewById(R.id.tv_isgrab_num);
		
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.ac_ConfirmGrabOne_Confirm).setOnClickListener(this);
		findViewById(R.id.ac_ConfirmGrabOne_SumbitBox_userData).setOnClickListener(this);
		findViewById(R.id.ll_close).setOnClickListener(this);		
	}

	public void getData() {
		list = new ArrayList<ReadyGrabTaskBean>();
		taskId = getIntent().getIntExtra("taskId", 0);
		runnerNum = getIntent().getIntExtra("runnerNum", 0);
		// The count shown comes from the intent, not from the number of entries fetched later.
		tv_isgrab_num.setText("抢单人数(" + runnerNum + ")");

		// The adapter is given this same list object, which submit later fills before notifying
		// the adapter.
		adapter = new ReadyGrabTaskAdapter(getApplicationContext(), list);

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				try {
					ReadyGrabTaskBean b = (ReadyGrabTaskBean) parent
							.getItemAtPosition(position);
					tuser_id = b.userId;
					int user_id_me = Zubu.getZubuUserId();
					// Another user's entry brings up the confirmation box; tapping one's own entry
					// goes straight to the profile screen.
					if (tuser_id != user_id_me) {
							findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).setVisibility(View.VISIBLE);
					} else {
						Intent intent = new Intent(ReadyGrabTaskDetailActivity.this, ActivityUserMessage.class);
						String s = StringUtils.int2Str(tuser_id);
						intent.putExtra("userId", s);
						startActivity(intent);
					}

				} catch (Exception e) {

				}


			}
		});
	}

	private void initData() {
		httpUtil = AbHttpUtil.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;

			case R.id.ac_ConfirmGrabOne_SumbitBox  : //隐藏对话框
					findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).setVisibility(View.GONE);				
				break;
			case R.id.ll_close:
				findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).setVisibility(View.GONE);
				
				break;

			case R.id.ac_ConfirmGrabOne_SumbitBox_userData:
				// The profile screen receives the id as a string extra, as in the grid tap
				// handler.
				Intent intent = new Intent(this, ActivityUserMessage.class);
				String s = StringUtils.int2Str(tuser_id);
				intent.putExtra("userId", s);
				startActivity(intent);
				findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).setVisibility(View.GONE);
				break;
			case R.id.ac_ConfirmGrabOne_Confirm:
				grabone(taskId, tuser_id);
				break;
				
			default:
			break;
		}
	}

	/**
	 * 确认 抢单人
	 *
	 * 接口：/task/confirmSelect.do
	 */
	public void grabone(int taskId, int tuser_id) {
		// When offline, no dialog opens and no request is sent.
		if (NetworkUtils.isConnectInternet(getApplicationContext())) {

			dialog = CustomProgressDialog.createDialog(this, "确认抢单人提交中...");
			dialog.show();
			AbRequestParams cparams = new AbRequestParams();
			String url = RequestURLUtils.URL.COMFIRMSELECT;
			// The body names the signed-in user, the task, the chosen grabber from tuser_id, and a
			// fixed types value of 1.
			String jsonStr = "{" +
					"\"userId\":"+  Zubu.getZubuUserId() + "," +   //获取当前登录的用户ID
					"\"taskId\":"+  taskId + "," +   //当前任务ID
					"\"grabSingleId\":"+  tuser_id + "," +   //抢单人的ID
					"\"types\":1" +
					"}";
			L.i("JSON", jsonStr);
			cparams.put("DATA", jsonStr);
			httpUtil.post(url, cparams, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					// The confirmation box is hidden as soon as the request starts, while the
					// progress dialog stays until success or failure.
					findViewById(R.id.ac_ConfirmGrabOne_SumbitBox).setVisibility(View.GONE);
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					dialog.stop();
					Log.e("确认抢单人成功", content);
					String msg = JSON.j().getResponseMsg(content);
					JSON.j().getResponseCode(content);
					// The server's message is shown whatever response code came back.
					T.iu(getApplicationContext(), msg);
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					dialog.stop();
					L.e("确认抢单人错误", error.toString());
					T.iu(getApplicationContext(), "NO,确认抢单人失败!");
				}
			});
		} else {
			T.netError();
		}
	}

	/**
	 * 获取抢单人名单
	 *
	 * 接口：/task/runners.do
	 */
	public void submit() {
		if(NetworkUtils.isConnectInternet(getApplicationContext())) {
			AbRequestParams cparams = new AbRequestParams();
			String url = RequestURLUtils.URL.RUNNERS;
			// Longitude and latitude are read from the static Constent fields at the moment of the
			// call.
			String jsonStr = "{" +
					"\"userId\":"+  Zubu.getZubuUserId() + "," +   //当前用户ID
					"\"taskId\":" + taskId + "," +   //任务id
					"\"lng\":"+  Constent.longitude + "," +   //当前经度
					"\"lat\":"+ Constent.latitude +    //当前纬度
					"}";

			L.i("JSON", jsonStr);
			cparams.put("DATA", jsonStr);
			httpUtil.post(url, cparams, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.e("查询成功", content);
					String msg = JSON.j().getResponseMsg(content);
					int code = JSON.j().getResponseCode(content);
					T.iu(getApplicationContext(), msg);
					// Only code 100 adds entries; for any other code just the server message is
					// shown.
					if (code == 100) {
						JSONArray job2 = JSON.j().baseparse(content, "data");
						// A JSONException on one entry skips only that entry. The loop continues
						// with the next entry, and the adapter is notified once after the loop.
						for (int i = 0; i < job2.length(); i++) {
							try {
								ReadyGrabTaskBean bean = new ReadyGrabTaskBean();
								JSONObject j = job2.getJSONObject(i);
								bean.photoUrl = j.getString("headPortrait");
								bean.name = j.getString("userName");
								// Distance is parsed as a number and stored as text for display.
								bean.distance = StringUtils.dbl2Str(j.getDouble("distance"));
								bean.userId = j.getInt("userId");
								list.add(bean);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFinish() {
				}
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					L.e("查询错误", error.toString());
					T.iu(getApplicationContext(), "NO,查询失败!");
				}
			});

		} else {
			T.netError();
		}
	}

	public void decode(String content) {
	}

}
