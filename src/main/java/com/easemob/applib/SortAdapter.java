package com.easemob.applib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字母分组的好友列表适配器
 */
public class SortAdapter extends BaseAdapter {

	private List<Chatfriends> list;
	private Context mContext;
	/** 特别关心的好友 */
	public List<Chatfriends> extraList = new ArrayList<Chatfriends>();

	public SortAdapter(Context mContext, List<Chatfriends> list) {
		this.mContext = mContext;
		updateListView(list);
	}

	/**
	 * 数据变化时刷新列表
	 */
	public void updateListView(List<Chatfriends> list) {
		this.list = list;
		extraList.clear();
		for (Chatfriends friend : list) {
			if ("1".equals(friend.getEspecialCare())) {
				extraList.add(friend);
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_friend, null);
		}
		Chatfriends friend = list.get(position);
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		// 该分组的第一个好友上显示首字母
		if (position == getPositionForSection(friend.getSortLetters().charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(friend.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(friend.getName());
		ImageLoader.getInstance().displayImage(friend.getTouxiang_uri(), (ImageView) view.findViewById(R.id.iv_head));
		return view;
	}

	/**
	 * 某首字母第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
