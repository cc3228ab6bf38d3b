/*
 * Shows the user's published tasks as list rows and tracks which rows are ticked for selection. It
 * keeps a map from row position to a selected flag, and it is built with every index set to false.
 * getView fills one cached holder per row view and picks the status label from a numeric code. It
 * also switches between normal mode and edit mode, which hides the avatar, age, grade and status
 * and shows a tick image instead. Both the tick click listener and isEditMyTask write shared state
 * and then call notifyDataSetChanged, so that every visible row redraws from the map and the flag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.entities.SendtaskGsonModle;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPublishTaskListViewAdpter extends BaseAdapter {
	private List<SendtaskGsonModle> list;
	private boolean mXuanzhongFlag = false;
	/**
	 * Keys are list positions, not task ids, so the map only stays aligned while the list keeps
	 * the order and length it had when the adapter was built.
	 */
	private Map<Integer, Boolean> map;
	private Context mContext;
	/**
	 * True while in edit mode; set only through isEditMyTask.
	 */
	private boolean flag;

	public MyPublishTaskListViewAdpter(List<SendtaskGsonModle> list,
			Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		// One false entry per list index, so a row starts unticked. Later lookups still treat a
		// missing key the same as false.
		map = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			map.put(i, false);
		}
		
	}

	/**
	 * Hands out the live map itself, so callers read the current tick state and any change they
	 * make shows on the next redraw.
	 */
	public Map<Integer, Boolean> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Boolean> map) {
		this.map = map;
	}

	@Override
	public int getCount() {
		// One less than the list size, so the final element is never turned into a row. With 5
		// tasks, rows 0 to 3 are shown.
		return list == null ? 0 : list.size()-1; //最后一项不显示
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
	public View getView(final int position, View view, ViewGroup arg2) {
		// Holds the child views looked up once per inflated row, so a recycled row skips
		// findViewById.
		final MyTask mTask;
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_mytask_list_item, arg2, false);
			mTask = new MyTask();
			mTask.txtAge = (TextView) view.findViewById(R.id.txt_mytask_item_age);
			mTask.mFraZhuangtai = (FrameLayout) view.findViewById(R.id.fra_mytask_item_zhuangtai);
			mTask.mRoundeImgIcon = (RoundedImageView) view
					.findViewById(R.id.iv_view_mytask_list_item_icon);
			mTask.mLindengji = (RelativeLayout) view
					.findViewById(R.id.rel_mytask_item_dengji);
			mTask.imgXuanze = (ImageView) view
					.findViewById(R.id.img_mystak_item_xuanze);
			mTask.mTxtSendtaskUserName = (TextView) view.findViewById(R.id.txt_sendtask_peroplename);
			// This uses the same id as mRoundeImgIcon, so both fields point to one view. The
			// avatar loaded below is therefore the icon that edit mode hides.
			mTask.mImgSendtaskUserIcon = (ImageView) view.findViewById(R.id.iv_view_mytask_list_item_icon);
			mTask.mTxtSendtaskZhuangtai = (TextView) view.findViewById(R.id.txt_mytask_zhuangtai);
			mTask.mTxtSendtaskName = (TextView) view.findViewById(R.id.txt_sendtask_name);
			mTask.mTxtSendtaskTime = (TextView) view.findViewById(R.id.txt_sendtask_time);
			mTask.mTxtSendtaskStartaddress = (TextView) view.findViewById(R.id.txt_sendtask_startaddress);
			mTask.mTxtSendtaskDestinationaddress = (TextView) view.findViewById(R.id.txt_sendtask_destinationaddress);
			mTask.mTxtSendtaskRemuneration = (TextView) view.findViewById(R.id.txt_sendtask_remuneration);
			mTask.mTxtSendtaskReceivecount = (TextView) view.findViewById(R.id.txt_sendtask_receive_count);
			mTask.mTxtSendtaskDengji = (TextView) view.findViewById(R.id.txt_mytask_item_dengji);
			mTask.mTxtSendtaskDistance = (TextView) view.findViewById(R.id.txt_mytask_distance);
			view.setTag(mTask);
		} else {
			mTask = (MyTask) view.getTag();
		}
		// The listener is bound again on every call because a recycled row may now stand for a
		// different position. A listener from an earlier binding would toggle the wrong index.
		myOnclick(mTask, position);
		// A missing map entry draws as unticked, just like false.
		if (map.get(position) != null) {
			if (map.get(position) == true) {
				mTask.imgXuanze.setBackgroundResource(R.drawable.button_anxia);
			} else {
				mTask.imgXuanze.setBackgroundResource(R.drawable.button_weian);
			}
		}else {
			mTask.imgXuanze.setBackgroundResource(R.drawable.button_weian);
		}
		
		
		mTask.mTxtSendtaskUserName.setText("示例用户");
		System.out.println("________________"+list.get(position).getRs_id());
		// Codes "1" to "7" each pick a fixed status label. Any other code sets nothing, so the
		// TextView keeps whatever text it last held.
		if (list.get(position).getRs_id().equals("1")) {
			mTask.mTxtSendtaskZhuangtai.setText("待发布");
		}else if (list.get(position).getRs_id().equals("2")) {
			mTask.mTxtSendtaskZhuangtai.setText("抢单中");
		}else if (list.get(position).getRs_id().equals("3")) {
			mTask.mTxtSendtaskZhuangtai.setText("奔跑中");
		}else if (list.get(position).getRs_id().equals("4")) {
			mTask.mTxtSendtaskZhuangtai.setText("已完成");
		}else if (list.get(position).getRs_id().equals("5")) {
			mTask.mTxtSendtaskZhuangtai.setText("已取消");
		}else if (list.get(position).getRs_id().equals("6")) {
			mTask.mTxtSendtaskZhuangtai.setText("已删除");
		}else if (list.get(position).getRs_id().equals("7")) {
			mTask.mTxtSendtaskZhuangtai.setText("已屏蔽");
		}
		// This replaces the placeholder name set at the top with the task's nickname.
		mTask.mTxtSendtaskUserName.setText(list.get(position).getNickname());
		mTask.mTxtSendtaskName.setText(list.get(position).getTask_name());
		// Long.parseLong throws NumberFormatException if the stored time is not a whole number.
		mTask.mTxtSendtaskTime.setText(TimeUtils.getHourAndMinute(Long.parseLong(list.get(position).getSend_task_time())));
		mTask.mTxtSendtaskStartaddress.setText(list.get(position).getStart_address());
		mTask.mTxtSendtaskDengji.setText(list.get(position).getGrade()+"".trim());
		mTask.mTxtSendtaskDestinationaddress.setText(list.get(position).getDestination_address());
		mTask.mTxtSendtaskReceivecount.setText(list.get(position).getTask_remuneration());
		mTask.mTxtSendtaskReceivecount.setText(list.get(position).getTask_receive_count()+"人浏览");
		// The stored distance is parsed as a float and divided by 1000, so "2500" is shown as 2.5
		// Km.
		mTask.mTxtSendtaskDistance.setText("距离："+Float.parseFloat(list.get(position).getDistance())/1000+"Km");
		System.out.println(list.get(position).getDistance());
		// The stored amount is divided by 100, so "1500" is shown as ￥15.0. Non-numeric text
		// throws NumberFormatException.
		mTask.mTxtSendtaskRemuneration.setText("￥"+Float.parseFloat(list.get(position).getTask_remuneration())/100);
		// The image is loaded only when an address is present. Otherwise the view keeps whatever
		// image it already shows.
		if (list.get(position).getHeadaddress() != null && !list.get(position).getHeadaddress().toString().equals("")) {
			
			ImageLoader.getInstance().displayImage(list.get(position).getHeadaddress() ,mTask.mImgSendtaskUserIcon );
		} 
		if (flag) {
			mTask.mRoundeImgIcon.setVisibility(View.INVISIBLE);
			mTask.txtAge.setVisibility(View.INVISIBLE);
			mTask.mLindengji.setVisibility(View.INVISIBLE);
			// GONE removes the status frame from the layout. The other three views use INVISIBLE,
			// which still keeps their space.
			mTask.mFraZhuangtai.setVisibility(View.GONE);
			mTask.imgXuanze.setVisibility(View.VISIBLE);
		}else {
			mTask.mRoundeImgIcon.setVisibility(View.VISIBLE);
			mTask.txtAge.setVisibility(View.VISIBLE);
			mTask.mLindengji.setVisibility(View.VISIBLE);
			mTask.mFraZhuangtai.setVisibility(View.VISIBLE);
			mTask.imgXuanze.setVisibility(View.GONE);
		}
		return view;
	}
	/**
	 * Turns edit mode on or off and redraws every row so the visibility switch takes effect.
	 */
	public void isEditMyTask(boolean falg) {
		flag = falg;
		this.notifyDataSetChanged();
	}

	public void myOnclick(final MyTask task, final int num) {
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
				// The click updates the clicked view at once and then triggers a full redraw,
				// which also repaints that row from the map.
				MyPublishTaskListViewAdpter.this.notifyDataSetChanged();

			}
		});

	}
	/**
	 * A view holder stored as the row view's tag. Its fields are filled once when the row is
	 * inflated.
	 */
	public class MyTask{
		TextView mTxtSendtaskUserName;//发布者用户名
		ImageView mImgSendtaskUserIcon;//发布者头像
		TextView mTxtSendtaskZhuangtai;//状态
		TextView mTxtSendtaskName;//发布的差事的名字
		TextView mTxtSendtaskTime;//发布的时间
		TextView mTxtSendtaskStartaddress;//发布差事的出发地址
		TextView mTxtSendtaskDestinationaddress;//发布差事的终点地址
		TextView mTxtSendtaskRemuneration;//发布差事的报酬
		TextView mTxtSendtaskReceivecount;//接收差事的人次
		TextView mTxtSendtaskDengji;//权利的等级
		TextView mTxtSendtaskDistance;//距离
		TextView txtAge;
		FrameLayout mFraZhuangtai;
		RoundedImageView mRoundeImgIcon;
		RelativeLayout mLindengji;
		ImageView imgXuanze;

	}

}
