/*
 * Lists tasks from its own mdatas field, which getCount and getItem read instead of the base class
 * data. Each row shows the task name prefixed with its position. When the task has an image link,
 * the row also loads that image into the avatar view through the image loader singleton. Tapping
 * the avatar logs and toasts the position, then starts MyActivityPersonaldata. The buy and sell
 * lists are only stored and returned here.
 */
package com.privinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privinia.R;
import com.privinia.entities.Task;
import com.privinia.ui.activities.MyActivityPersonaldata;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;

import java.util.ArrayList;

public class AdapterMyDynamicsList extends ListAdapter<Task>{

	private ArrayList<Task> datas_buy; //买
	private ArrayList<Task> datas_sell; //卖
	/**
	 * Backs getCount and getItem. It starts as the list passed to the constructor.
	 */
	public ArrayList<Task> mdatas; //全部
	private Context mContext;
	private View.OnClickListener oListener;
	private String TAG="[AdapterTaskList.class]";
	
	
	public AdapterMyDynamicsList(ArrayList<Task> datas, Context context) {
		super(datas, context);
		this.mContext=context;
		this.mdatas=datas;
		// Sets up the inherited image loader with the library's default configuration for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		Log.e(TAG,"[AdapterMyDynamicsList添加任务列表][数据]:"+datas);
		
	}
	

	/**
	 * 设置数据
	 * @param mdatas2
	 */
	public void setMdatas(ArrayList<Task> mdatas2) {
		// Replaces only the list reference. The caller must call notifyDataSetChanged for the list
		// view to show it.
		this.mdatas=mdatas2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated and tagged with a new ViewHolder only when no recycled view is passed
		// in.
		if (convertView == null) {
			convertView = getLayoutinfInflater().inflate(R.layout.view_item_task_me, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// 绑定数据
		try {
			
			
			// Any exception while binding, such as a position outside mdatas, is caught below and
			// logged, and the row is returned as bound so far. For example, position 3 with name A
			// shows "no.3  A".
			holder.tvTaskName.setText("no."+position+"  "+mdatas.get(position).getTaskName()); //设置名称
			final int myposition=position;
			// A new listener is made on each bind so it captures this row's position. The field
			// keeps only the most recent one.
			oListener=new View.OnClickListener() {
				
				
				public void onClick(View view) {
					try {
						Log.e(TAG,"[item点击]"+myposition);
						ShowToast.showShort(mContext, "[item点击]"+myposition);
						 // Only the avatar id opens the profile screen. Taps on any other view are
						 // just logged and toasted.
						 switch (view.getId()) {
		                    case R.id.view_item_task_ivUserIcon:
		                    	Log.e(TAG,"[任务发布人头像]"+myposition);
		                    	//跳转个人资料界面
		                    	Intent intent=new Intent(mContext,MyActivityPersonaldata.class);
		                    	mContext.startActivity(intent);
		        				// Resolves to the empty method below, not to an Activity method,
		        				// so no transition is applied.
		        				overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
		                        break;
		                    }
					} catch (Exception e) {
						// Failures inside the click are shown as a toast and logged instead of
						// propagating.
						ShowToast.showShort(mContext, "[item点击][错误]:"+e);
						Log.e(TAG,"[item点击][错误]:"+e);
					}
				}

				private void overridePendingTransition(int defaultAnimIn, int defaultAnimOut) {
				}
			};
			holder.ivUserIcon.setOnClickListener(oListener);   //设置任务发布人头像 监听
			
			// The image is requested only when a link is present.
			if(mdatas.get(position).getTaskImageMan()!=null){
				ImageLoader.getInstance().displayImage(mdatas.get(position).getTaskImageMan(), holder.ivUserIcon);	
			}
			
			
		} catch (Exception e) {
			Log.e(TAG, "[getView][错误]position-"+position+"|:"+e);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// mdatas must not be null here or in getItem.
		return mdatas.size();
	}

	@Override
	public Task getItem(int position) {
		return mdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	
	


	public ArrayList<Task> getDatas_buy() {
		return datas_buy;
	}


	public void setDatas_buy(ArrayList<Task> datas_buy) {
		this.datas_buy = datas_buy;
	}


	public ArrayList<Task> getDatas_sell() {
		return datas_sell;
	}


	public void setDatas_sell(ArrayList<Task> datas_sell) {
		this.datas_sell = datas_sell;
	}


	


	public ArrayList<Task> getMdatas() {
		return mdatas;
	}
	

	/**
	 * Holds the child views found once per inflated row. Only the avatar and task name are bound
	 * in getView.
	 */
	private class ViewHolder {
		private final ImageView ivUserIcon;
		private final TextView tvUserName;
		private final TextView tvUserSexAndAge;
		private final ImageView ivUserOccupation;//没用
		private final TextView tvUserLevel;
		private final TextView tvUserLevelVip;
		private final TextView tvTaskStartAddress;
		private final TextView tvTaskTargetAddress;
		private final TextView tvTaskMoney;
		private final TextView tvTaskName;
		private final TextView tvTaskTime;
		private final TextView tvTaskDistance;

		public ViewHolder(View convertView) {
			ivUserIcon = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivUserIcon);
			tvUserName = (TextView) convertView
					.findViewById(R.id.view_item_task_usernametvUserName);
			tvUserSexAndAge = (TextView) convertView
					.findViewById(R.id.view_item_task_tvUserSexAndAge);
			ivUserOccupation = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivUserOccupation);
			tvUserLevel = (TextView) convertView
					.findViewById(R.id.view_item_task_tvUserLevel);
			tvUserLevelVip = (TextView) convertView
					.findViewById(R.id.view_item_task_tvUserLevelVip);
			tvTaskStartAddress = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskStartAddress);
			tvTaskTargetAddress = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskTargetAddress);
			tvTaskMoney = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskMoney);
			tvTaskName = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskName);
			tvTaskTime = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskTime);
			tvTaskDistance = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskDistance);

		}

	}

}
