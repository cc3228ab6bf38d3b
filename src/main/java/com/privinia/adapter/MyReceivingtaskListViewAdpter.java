/*
 * Shows the user's accepted tasks as list rows with a per-position tick map and an edit mode.
 * setData swaps in a new list and resets every position to unticked. getView binds cached holder
 * views from the model, and in edit mode it hides the avatar, age, grade and status and shows the
 * tick image. Clicking a tick flips that position in the map and redraws the list, so the map
 * stays the single source of what is selected.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.entities.ReceivingtaskGsonModle;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.FuzzyDateTimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReceivingtaskListViewAdpter extends BaseAdapter {
	private List<ReceivingtaskGsonModle> list;
	private Context mContext;
	private boolean mXuanzhongFlag = false;
	private Map<Integer, Boolean> map;
	private boolean flag;
	/**
	 * The image loader instance is taken once in the constructor and reused for every row.
	 */
	private final ImageLoader mImageLoder;

	public MyReceivingtaskListViewAdpter(List<ReceivingtaskGsonModle> list,
										 Context mContext) {
		super();
		this.mContext = mContext;
		mImageLoder = ImageLoader.getInstance();
		// The constructor goes through setData so the map is built the same way as on later
		// reloads. A null list throws NullPointerException here at list.size().
		setData(list);
	}

	/**
	 * Returns the live map, which setData replaces on each reload. A reference obtained earlier
	 * will not see later selections.
	 */
	public Map<Integer, Boolean> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Boolean> map) {
		this.map = map;
	}

	public void setData(List<ReceivingtaskGsonModle> list) {
		this.list = list;
		// A fresh map drops all earlier ticks, so reloading data always clears the selection.
		map = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			map.put(i, false);
		}
		// The list is redrawn right away, so callers need no separate refresh after setData.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Unlike the published-task list, every element here gets a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Receivingtask receivingtask;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_menu_receivingtask_item, null);
			receivingtask = new Receivingtask();
			receivingtask.textViewOne = (TextView) convertView
					.findViewById(R.id.txt_receivingtask_zt_WWC);
			receivingtask.textTwo = (TextView) convertView
					.findViewById(R.id.txt_receivingtask_zt_YWC);
			receivingtask.txtAge = (TextView) convertView
					.findViewById(R.id.txt_receivingtask_item_age);
			receivingtask.mFraZhuangtai = (FrameLayout) convertView
					.findViewById(R.id.fra_receivingtask_item_zhuangtai);
			receivingtask.mRoundeImgIcon = (RoundedImageView) convertView
					.findViewById(R.id.iv_view_receivingtask_list_item_icon);
			receivingtask.imgDengji = (ImageView) convertView
					.findViewById(R.id.img_receivingtask_item_dengji);
			receivingtask.imgXuanze = (ImageView) convertView
					.findViewById(R.id.img_receivingtask_item_xuanze);

			receivingtask.tvTaskmoney = (TextView) convertView
					.findViewById(R.id.tv_view_menu_receiving_task_item_task_money);// 任务的金额
			receivingtask.tvTaskStartAddress = (TextView) convertView
					.findViewById(R.id.tv_view_menu_receiving_task_item_task_start_address);// 起始地址
			receivingtask.tvTaskTargetAddress = (TextView) convertView
					.findViewById(R.id.tv_view_menu_receiving_task_item_task_target_address);// 目标地址
			receivingtask.tvTaskDistance = (TextView) convertView
					.findViewById(R.id.tv_view_menu_receiving_task_item_task_distance);// 距离
			receivingtask.tvTaskBrowserNumber = (TextView) convertView
					.findViewById(R.id.tv_view_menu_receiving_task_item_task_browser_number);// 浏览次数
			receivingtask.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_view_menu_receiving_task_item_name);// 发布任务的用户的姓名
			receivingtask.tvpublishTaskTime = (TextView) convertView
					.findViewById(R.id.tv_view_menu_receiving_task_item_time);// 任务发布时间
			convertView.setTag(receivingtask);
		} else {
			receivingtask = (Receivingtask) convertView.getTag();
		}
		// The listener is bound again on each call so that a recycled row toggles its current
		// position.
		myOnclick(receivingtask, position);
		// A missing entry draws as unticked, the same as false.
		if (map.get(position) != null) {
			if (map.get(position) == true) {
				receivingtask.imgXuanze
						.setBackgroundResource(R.drawable.button_anxia);
			} else {
				receivingtask.imgXuanze
						.setBackgroundResource(R.drawable.button_weian);
			}
		}else {
			receivingtask.imgXuanze
					.setBackgroundResource(R.drawable.button_weian);
		}
		if (flag) {
			receivingtask.mRoundeImgIcon.setVisibility(View.INVISIBLE);
			receivingtask.txtAge.setVisibility(View.INVISIBLE);
			receivingtask.imgDengji.setVisibility(View.INVISIBLE);
			// Only the status frame is GONE. The avatar, age and grade image stay INVISIBLE and
			// keep their space.
			receivingtask.mFraZhuangtai.setVisibility(View.GONE);
			receivingtask.imgXuanze.setVisibility(View.VISIBLE);
		} else {
			receivingtask.mRoundeImgIcon.setVisibility(View.VISIBLE);
			receivingtask.txtAge.setVisibility(View.VISIBLE);
			receivingtask.imgDengji.setVisibility(View.VISIBLE);
			receivingtask.mFraZhuangtai.setVisibility(View.VISIBLE);
			receivingtask.imgXuanze.setVisibility(View.GONE);
		}
		ReceivingtaskGsonModle model = list.get(position);
		receivingtask.tvUserName.setText(model.getNickname());
		// This is the same RoundedImageView that edit mode makes INVISIBLE, so the avatar
		// disappears while selecting.
		mImageLoder.displayImage(model.getHeadaddress(), receivingtask.mRoundeImgIcon);
		receivingtask.tvpublishTaskTime.setText(FuzzyDateTimeFormatter
				.getTimeAgo(mContext, Long.parseLong(model.getSend_task_time())*1000));

		// The amount is divided by 100 and printed with two decimals, so "1500" is shown as
		// ￥15.00.
		receivingtask.tvTaskmoney.setText(String.format("￥%.2f", Float
				.parseFloat(model.getTask_remuneration()) / 100));
		receivingtask.tvTaskStartAddress.setText(model.getStart_address());
		receivingtask.tvTaskTargetAddress
				.setText(model.getDestination_address());

		return convertView;
	}

	/**
	 * Turns edit mode on or off and redraws all rows so their visibility changes.
	 */
	public void isEditReceivingtask(boolean falg) {
		flag = falg;
		this.notifyDataSetChanged();
	}

	public void myOnclick(final Receivingtask task, final int num) {
		task.imgXuanze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean selected = map.get(num);
				// A null entry counts as unticked, so the first click on any row ticks it.
				mXuanzhongFlag = !(selected != null && selected);
				if (mXuanzhongFlag) {
					map.put(num, true);
					task.imgXuanze
							.setBackgroundResource(R.drawable.button_anxia);
				} else {
					map.put(num, false);
					task.imgXuanze
							.setBackgroundResource(R.drawable.button_weian);
				}
				MyReceivingtaskListViewAdpter.this.notifyDataSetChanged();

			}
		});

	}

	/**
	 * A view holder set as the row's tag. Every field is looked up once at inflation, but only
	 * some of them are bound in getView.
	 */
	public class Receivingtask {
		TextView textViewOne;
		TextView textTwo;
		TextView txtAge;
		FrameLayout mFraZhuangtai;
		RoundedImageView mRoundeImgIcon;
		ImageView imgDengji;
		ImageView imgXuanze;
		/* 任务中心item中的控件 */
		public TextView tvTaskmoney; // 任务金额
		public TextView tvTaskStartAddress;// 任务的起始地址
		public TextView tvTaskTargetAddress; // 任务的中中点地址
		public TextView tvTaskDistance; // 任务距离
		public TextView tvTaskBrowserNumber;// 任务的浏览次数
		public TextView tvUserName; // 任务的发布者的姓名
		public TextView tvpublishTaskTime; // 发布任务的时间
	}

}
