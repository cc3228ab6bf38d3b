/*
 * Feeds a list of system messages from a JSONArray, one row per object, showing its "content" text
 * and its "pushTime" as a formatted time. Rows reuse a ViewHolder stored in the view tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.huanxin.utils.DateUtils;
import com.privinia.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//系统信息的adapter
public class SysMsgadapter extends BaseAdapter {

	/**
	 * Static, so all instances share it, and each new adapter replaces the context the previous
	 * one stored.
	 */
	public static Context context;
	/**
	 * Callers fill or replace this array; getCount and getView read it on every call.
	 */
	public JSONArray sysMsgArray;
	LayoutInflater inflater;

	public SysMsgadapter(Context context) {
		SysMsgadapter.context = context;
		sysMsgArray = new JSONArray();
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return sysMsgArray.length();
	}

	/**
	 * Returns null after printing the stack trace if position has no object.
	 */
	@Override
	public Object getItem(int position) {
		JSONObject object = null;
		try {
			object = sysMsgArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout params declared on the row's root element are
			// not applied.
			convertView = inflater.inflate(R.layout.sys_msg_listview_item, null);
			holder.tv_sys_msg_remind = (TextView) convertView.findViewById(R.id.tv_sys_msg_remind);
			holder.tv_sys_msg_time = (TextView) convertView.findViewById(R.id.tv_sys_msg_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.tv_sys_msg_remind.setText(sysMsgArray.getJSONObject(position).getString("content"));
			// 时间
			long create_time = sysMsgArray.getJSONObject(position).getLong("pushTime");
			// "pushTime" is read as milliseconds since the epoch, the unit the Date constructor
			// takes.
			Date date = new Date(create_time);
			String time = DateUtils.getTimestampString(date);
			holder.tv_sys_msg_time.setText(time + "");

		} catch (JSONException e) {
			// On a missing key, views not yet set keep the values of the recycled row.
			e.printStackTrace();
		}

		return convertView;
	}

	final class ViewHolder {// 存放优化效率 用

		TextView tv_sys_msg_remind, tv_sys_msg_time;// 具体消息内容，推送时间

	}

}
