package com.easemob.applib.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.label.entity.Member;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;

import java.util.List;

/**
 * 好友（成员）列表适配器：头像和名字
 */
public class MemberAdapter extends BaseAdapter {

	protected List<Member> list;
	protected Context context;

	public MemberAdapter(List<Member> list, Context context) {
		this.list = list;
		this.context = context;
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
			view = LayoutInflater.from(context).inflate(R.layout.item_sort_friend, null);
			view.findViewById(R.id.catalog).setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(list.get(position).getName());
		ImageLoader.getInstance().displayImage(list.get(position).getTouxiang_uri(), (ImageView) view.findViewById(R.id.iv_head));
		return view;
	}
}
