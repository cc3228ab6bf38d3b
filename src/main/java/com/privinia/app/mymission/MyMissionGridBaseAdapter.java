/*
 * Shows each task state as a TextView with its icon above and its name and count as the text.
 */
package com.privinia.app.mymission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 任务状态表格:状态图标、状态名和数量
 */
public class MyMissionGridBaseAdapter extends BaseAdapter {
	private Context mContext;
	private List<MissionStateBean> list;

	public MyMissionGridBaseAdapter(Context context, List<MissionStateBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		MissionStateBean bean = list.get(position);
		// img is a drawable resource id placed in the top slot, with no drawables on the other
		// sides.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, bean.img, 0, 0);
		// For example, state "A" with stateNum 3 gives "A(3)".
		tv.setText(bean.state + "(" + bean.stateNum + ")");
		return tv;
	}
}
