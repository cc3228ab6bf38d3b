/*
 * Lists the tasks published by one friend, whose user id arrives as an intent extra. onCreate
 * leaves at once if nobody is logged in or the id is absent. Otherwise it reuses the received-task
 * list layout, wires an adapter that starts with no data, and asks TaskController to fetch the
 * tasks, whose Response comes back through mHandler. Tapping a task opens its detail screen.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.ListAdapter;
import com.privinia.adapter.PublishedTaskWithFriendsAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.utils.ShowToast;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 好友发布的任务界面
 */
public class PublishedTaskWithFriendsActivity extends TitleActivity implements ListAdapter.OnItemClickedListener<Task> {

	private static final int HANDLER_WHAT_GET_PUBLISHED_TASK = 0x10002;
	private PublishedTaskWithFriendsAdapter mAdapter;
	private int mFriendUserId;

	/**
	 * Every message is treated as the task response, whatever its what; on success obj is the task
	 * list, and error code 10008 gets the no-data message in place of the generic failure.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Response res = (Response) msg.obj;
			if (res.isSuccessful) {
				mAdapter.setData((ArrayList<Task>) res.obj);
			} else {
				showToast(getString(res.errorCode == 10008 ? R.string.code_failure_not_data : R.string.get_failure));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default is -1, so a missing extra fails the check below and closes the screen.
		mFriendUserId = getIntent().getIntExtra("to.friends.received.or.published.activity.user.id.key", -1);
		if (!ZubuApp.isLogind()) {
			ShowToast.showShort(this, getString(R.string.not_login));
			finish();
		} else if (mFriendUserId < 0) {
			finish();
		} else {
			setContentView(R.layout.activity_received_task_with_me);
			setTitle(R.string.activity_published_task_with_friends);
			initViews();
			initListener();
			initData();
		}
	}

	@Override
	protected void initViews() {
		mAdapter = new PublishedTaskWithFriendsAdapter(null, this);
		((ListView) findViewById(R.id.listView_menu_mytask)).setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		mAdapter.setOnItemClickedListener(this);
	}

	@Override
	protected void initData() {
		new TaskController(this, mHandler).getFriendsPublishedTask(mFriendUserId, HANDLER_WHAT_GET_PUBLISHED_TASK);
	}

	@Override
	protected void initSetting() {
	}

	@Override
	public void onClicked(Task task) {
		Intent intent = new Intent(this, TaskDetailsForHomeActivity.class);
		// The cast selects the Serializable overload of putExtra.
		intent.putExtra("to.task.info.activity.task.key", (Serializable) task);
		startActivity(intent);
	}
}
