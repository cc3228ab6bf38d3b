/*
 * Binds a list of tasks into rows showing the publisher's icon, name and age, the task title,
 * start and destination, the price, a state label and the publish time. Rows are recycled through
 * a holder stored as the view tag, and each bind overwrites every field it sets. Each bind also
 * gives the whole row a click listener that passes its task to the inherited item click callback.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.Task;
import com.privinia.entities.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CategoryAdapter extends ListAdapter<Task> {

	/**
	 * Created once per adapter with an hour:minute pattern, so rows show only the time of day of
	 * publication, never the date.
	 */
	private SimpleDateFormat timeSdf;

	public CategoryAdapter(ArrayList<Task> datas, Context context) {
		super(datas, context);
		timeSdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = getLayoutinfInflater().inflate(
					R.layout.view_category_task_list_item, parent, false);
			convertView.setTag(vh);
			vh.tvAgeAndSex = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_age_and_sex);
			vh.tvTaskBrowserNumber = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_browser_number);
			vh.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_distance);
			vh.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_money);
			vh.tvStartAddress = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_start_address);
			vh.tvTargetAddress = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_target_address);
			vh.tvTaskState = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_state);
			vh.tvTaskTitle = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_task_title);
			vh.tvTime = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_task_publish_time);
			vh.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_username);
			vh.ivGrade = (ImageView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_grade);
			vh.ivUserHeader = (ImageView) convertView
					.findViewById(R.id.tv_view_category_task_list_item_headericon);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Task data = datas.get(position);
		User user = data.getUser();

		imageLoader.displayImage(user.getUserIcon(), vh.ivUserHeader);
		vh.tvUserName.setText(user.getUserName());
		vh.tvTaskTitle.setText(data.getTaskName());
		vh.tvStartAddress.setText(data.getTaskStartAddress().location);
		vh.tvTargetAddress.setText(data.getTaskDestinationAddress().location);
		// Money is held in hundredths and shown through float division and String.valueOf, without
		// a fixed number of decimals: 1250 becomes "￥12.5" and 1200 becomes "￥12.0".
		vh.tvMoney.setText(String.format("￥%s",
				String.valueOf((float) data.getMoney() / 100)));
		vh.tvAgeAndSex.setText(String.valueOf(user.getAge()));
		// The age view's enabled state carries the sex: enabled when getSex is 0, disabled for any
		// other value, so state-dependent styling can tell the two apart.
		vh.tvAgeAndSex.setEnabled(user.getSex() == 0);
		String taskState;
		// Only state 4 shows the finished label; every other state value, including unknown ones,
		// shows the recent-task label.
		switch (data.getTaskState()) {
		case 4:
			taskState = mContext.getString(R.string.doned);
			break;

		default:
			taskState = mContext.getString(R.string.recent_task);
			break;
		}
		vh.tvTaskState.setText(taskState);
		// The publish time is treated as seconds, and multiplying by the long 1000L turns it into
		// milliseconds in long arithmetic, so a value like 1700000000 cannot overflow as it would
		// in int math.
		vh.tvTime.setText(timeSdf.format(data.getPublishTaskTime() * 1000L));
		initListener(convertView, data);
		return convertView;
	}

	/**
	 * The row's listener is replaced on each bind, so a recycled row always reports the task
	 * currently at its position.
	 */
	private void initListener(View v, Task task) {
		v.setOnClickListener(new OnclickedListener(task));
	}

	/**
	 * Reads the inherited callback only when clicked; if it is null, the click does nothing.
	 */
	private class OnclickedListener implements View.OnClickListener {

		private Task task;

		public OnclickedListener(Task task) {
			this.task = task;
		}

		@Override
		public void onClick(View v) {
			if (onItemClickedListener != null) {
				onItemClickedListener.onClicked(task);
			}
		}

	}

	/*
	 * @ClassName: CategoryAdapter.ViewHolder
	 * 
	 * @Description: TODO(当前已经显示过得view)
	 */
	private class ViewHolder {
		TextView tvTaskBrowserNumber;
		TextView tvAgeAndSex;
		TextView tvTaskTitle;
		TextView tvUserName;
		TextView tvDistance;
		TextView tvStartAddress;
		TextView tvTargetAddress;
		TextView tvTaskState;
		TextView tvTime;
		TextView tvMoney;

		ImageView ivUserHeader;
		ImageView ivGrade;
	}
}
