/*
 * Feeds an adapter-backed view with one icon per Dynamic_Icon_MyBeans entry, drawing each bean's
 * int as the background resource of a single ImageView. Rows are inflated once and then reused
 * through a ViewHodler kept in the view's tag, so findViewById runs only for new rows.
 */
package com.privinia.app.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privinia.R;
import com.privinia.app.dynamic.bean.Dynamic_Icon_MyBeans;

import java.util.ArrayList;

/**
 * 方块图标适配器
 * 
 */
public class Dynamic_Icon_MyAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports no items.
	 */
	private ArrayList<Dynamic_Icon_MyBeans> listIc;
	private Context context;
	private LayoutInflater layoutInflater;

	/* 自定义viewHoder */
	class ViewHodler {
		private ImageView icons;
	}

	/* 构造函数 初始化 */
	public Dynamic_Icon_MyAdapter(ArrayList<Dynamic_Icon_MyBeans> listIc,
			Context context) {
		this.listIc = listIc;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return listIc == null ? 0 : listIc.size();
	}

	/* 获取listView的数据 */
	public Object getItem(int position) {
		// Returns null rather than throwing when the list is missing or the position is past its
		// end.
		return listIc == null || position >= listIc.size() ? null : listIc
				.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/* 获取View */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHodler viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = this.layoutInflater.inflate(
					R.layout.activity_zubu_dynamic_transmit1_items, null);
			// 拿到listView弹出里的内容
			viewHodler.icons = (ImageView) convertView
					.findViewById(R.id.dynamic_transmit1_items_imag);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		Dynamic_Icon_MyBeans xo = listIc.get(position);
		if (position < listIc.size()) {
			// The bean's int is taken as a resource id, so it must name a drawable or color
			// resource.
			viewHodler.icons.setBackgroundResource(xo.getAddPic());
		}

		return convertView;
	}

}
