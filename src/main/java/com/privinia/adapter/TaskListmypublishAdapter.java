/*
 * Lists published or accepted tasks from a JSONArray in a two-line row: theme and price on top,
 * origin → destination below. Tapping a row opens the task detail screen with that task's task_id.
 */
package com.privinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinia.ui.activities.TaskDetailsDialogActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我发布/我接受的任务列表:每项 {task_id, theme, origin, destination, moneys};点击打开任务详情
 */
public class TaskListmypublishAdapter extends BaseAdapter {
	/**
	 * Public and read directly by getCount, so replacing it shows after notifyDataSetChanged.
	 */
	public JSONArray TaskArray;
	private Context mContext;

	public TaskListmypublishAdapter(JSONArray array, Context context) {
		this.TaskArray = array;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return TaskArray.length();
	}

	@Override
	public Object getItem(int position) {
		return TaskArray.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Final so the click listener can capture this bind's item. A recycled row gets a fresh
		// listener on each bind, so it opens the task it currently shows.
		final JSONObject task = TaskArray.optJSONObject(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText("主题: " + task.optString("theme") + "  ￥" + task.optString("moneys"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(task.optString("origin") + " → " + task.optString("destination"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TaskDetailsDialogActivity.class);
				// The id is passed as a string, and it is empty when the key is missing.
				intent.putExtra("task_id", task.optString("task_id"));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
