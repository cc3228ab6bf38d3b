/*
 * Fetches the first page of task messages for the current user, shows one text row per message,
 * and opens the task detail for a tapped row. Rows and the messages array are filled in the same
 * order, so a row's position indexes its message. A response code other than 100 shows the server
 * message and leaves the list empty, and a network failure shows a generic error.
 */
package com.privinia.app.mymission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.task.JSON;
import com.privinia.app.task.MyAlertTaskDetailActivity;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.app.task.TaskBaseActivity;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;

/**
 * 任务消息提醒:谁抢了我的任务、谁选了我做跑客等;点击进入该任务的详情
 */
public class MissionRemindActivity extends TaskBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Starts as an empty array so the field is never null before the response arrives.
	 */
	private MissionRemindBean[] messages = new MissionRemindBean[0];
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list_view);
		list.setEmptyView(findViewById(R.id.list_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		AbRequestParams params = new AbRequestParams();
		// DATA is a JSON string holding the user id and page 1, so only the first page is
		// requested.
		params.put("DATA", "{\"userId\":" + new UserData(this).getUserId() + ",\"currentPage\":1}");
		AbHttpUtil.getInstance(this).get(RequestURLUtils.URL.MESSAGE, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (JSON.j().getResponseCode(content) != 100) {
					Toast.makeText(MissionRemindActivity.this, JSON.j().getResponseMsg(content), Toast.LENGTH_SHORT).show();
					return;
				}
				messages = new Gson().fromJson(JSON.j().getTaskJSONArray(content).toString(), MissionRemindBean[].class);
				for (MissionRemindBean m : messages)
					adapter.add("【" + m.theme + "】" + m.userName + m.messageContent + "  " + m.createTime);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(MissionRemindActivity.this, "网络异常,请检查你的网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyAlertTaskDetailActivity.class);
		// Both ids are taken from the message at the tapped position and passed to the detail
		// screen.
		intent.putExtra("taskId", messages[position].taskId);
		intent.putExtra("messageId", messages[position].messageId);
		startActivity(intent);
	}
}
