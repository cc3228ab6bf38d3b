/*
 * Shows each grabber as a vertical cell with the avatar above the name and distance. The cells are
 * built in code and reused through convertView.
 */
package com.privinia.app.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 抢单人表格:头像、名字、距离
 */
public class ReadyGrabTaskAdapter extends BaseAdapter {
	private Context mContext;
	private List<ReadyGrabTaskBean> list;

	public ReadyGrabTaskAdapter(Context context, List<ReadyGrabTaskBean> list) {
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
		LinearLayout item = (LinearLayout) convertView;
		if (item == null) {
			item = new LinearLayout(mContext);
			// Vertical, so the text sits under the avatar.
			item.setOrientation(LinearLayout.VERTICAL);
			// The avatar is 120 by 120 px at child 0, and getView reads the children by index.
			item.addView(new ImageView(mContext), new LinearLayout.LayoutParams(120, 120));
			item.addView(new TextView(mContext));
		}
		ReadyGrabTaskBean b = list.get(position);
		ImageLoader.getInstance().displayImage(b.photoUrl, (ImageView) item.getChildAt(0));
		((TextView) item.getChildAt(1)).setText(b.name + "\n" + b.distance);
		return item;
	}
}
