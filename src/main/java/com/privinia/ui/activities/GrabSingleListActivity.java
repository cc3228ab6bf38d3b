/*
 * Lists the grab entries for one task. The task number comes from the launching intent and is sent
 * to TaskController.getGrabSingle with the tag GRAB_SINGLE_TASK. HandlerCallBack takes the
 * returned list and shows it through a GrabSingleListAdapter, together with the task state, the
 * isSelf flag and the current user. If the first entry reports that it can no longer be grabbed,
 * the screen closes with a toast.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.GrabSingleListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.GrabSingle;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.utils.Handler;
import com.privinia.utils.ShowToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrabSingleListActivity extends TitleActivity implements
		View.OnClickListener {
	private ListView lv;
	private TaskController mTaskController;
	private Handler mHandler;
	private Task mTask;
	private GrabSingleListAdapter mGrabSingleListAdapter;

	/**
	 * Comes from the intent, defaulting to 0, and is handed unchanged to the adapter.
	 */
	private int isSelf;
	/**
	 * Holds the task number used as the key of the grab-list request.
	 */
	private int order;
	public static final int GRAB_SINGLE_TASK = 0x10001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_grab_single);
		setTitle(getString(R.string.grab_single_list));
		// The intent must carry the task, because it is dereferenced on the next lines.
		mTask = (Task) getIntent().getSerializableExtra(
				"to.report.activity.task.key");
		// Defaults to 0 when absent; the number is written both onto the task and into order.
		int taskNum = getIntent().getIntExtra("taskNum", 0);
		isSelf = getIntent().getIntExtra("isSelf", 0);
		mTask.setTaskNum(taskNum);
		order = taskNum;

		initViews();
		initListener();

		initControllerAndHandlerIfNeed();
	}

	@Override
	protected void initViews() {
		lv = (ListView) findViewById(R.id.lv_grab_single_list);
	}

	@Override
	protected void initSetting() {
	}

	/**
	 * Handler and controller are created only once, but every call issues a fresh getGrabSingle
	 * request. The reply lands in HandlerCallBack.
	 */
	private void initControllerAndHandlerIfNeed() {
		if (null == mHandler) {
			// This Handler is the project's own class from com.privinia.utils, built from an
			// activity and a Callback.
			mHandler = new Handler(activity, new HandlerCallBack());
		}

		if (null == mTaskController) {
			mTaskController = new TaskController(activity, mHandler);
		}
		mTaskController.getGrabSingle(
				ZubuApp.getUser_2().getUserId(), order,
				GRAB_SINGLE_TASK);
	}

	private ArrayList<GrabSingle> parseTask(String res) throws JSONException {
		ArrayList<GrabSingle> list = new ArrayList<GrabSingle>();
		JSONArray ja = new JSONArray(res);
		int count = ja.length();
		for (int i = 0; i < count; i++) {
			GrabSingle task = new GrabSingle();
			JSONObject jo = ja.getJSONObject(i);
			task.setUid(jo.getInt("uid"));
			task.setSex(jo.getInt("sex"));
			task.setGrobId(jo.getInt("grob_id"));
			task.setHeadAddress(jo.getString("headaddress"));
			task.setNickName(jo.getString("nickname"));
			task.setGrobTime(jo.getLong("grob_time"));
			task.setTaskNum(jo.getInt("task_num"));
			task.setAge(jo.getInt("age"));
			task.setGrabed(jo.getBoolean("already_grab"));
			task.setLat(jo.getInt("lat"));
			task.setLng(jo.getInt("lng"));
			task.setIsSelf(jo.getInt("is_self"));

			list.add(task);
		}
		return list;
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

		initControllerAndHandlerIfNeed();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Ignores msg.what and treats the payload of any Response as the grab list. It rebuilds the
	 * adapter on each reply and returns true so the message counts as handled.
	 */
	private class HandlerCallBack implements android.os.Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				ArrayList<GrabSingle> list = (ArrayList<GrabSingle>) res.obj;

				mGrabSingleListAdapter = new GrabSingleListAdapter(
						GrabSingleListActivity.this, mTask.getTaskState(),
						isSelf, ZubuApp.getUser_2(), list, activity);
				lv.setAdapter(mGrabSingleListAdapter);

				// An empty list simply leaves an empty list on screen. Only a non-empty list whose
				// first entry has isCanGrab false closes the screen.
				if (list.size() > 0 && !list.get(0).isCanGrab()) {
					finish();
					ShowToast.showLong(GrabSingleListActivity.this,
							"已经处理了该任务订单,无法再次处理.");
				}

			}

			return true;
		}

	}
}
