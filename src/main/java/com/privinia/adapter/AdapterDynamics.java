/*
 * Shows a list of tasks, one row each, with the publisher's avatar, name, age, level, addresses,
 * reward, age of the post, browse count, distance and a state label. In edit mode, datas is
 * swapped for deletableTaskList, which holds only tasks in state 1 or 4, and a checkbox replaces
 * the avatar. originalData keeps the full list while the filtered list is on screen. Selection
 * lives in selectedTaskList, keyed by task id, and is written by setChecked, selectedOrCancelAll
 * and the row checkbox click. Each change reports the task and the all-selected flag to
 * OnCheckChangedListener.
 */
package com.privinia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.utils.FuzzyDateTimeFormatter;
import com.privinia.utils.GradeUtils;
import com.privinia.utils.Log;

import java.util.ArrayList;

@SuppressLint("StringFormatMatches")
public class AdapterDynamics extends ListAdapter<Task> {

	/**
	 * Rebuilt from originalData by every updateDeletableTaskList call, keeping list order. datas
	 * points to this list in edit mode and after delete.
	 */
	private ArrayList<Task> deletableTaskList = new ArrayList<Task>();
	/**
	 * Maps task id to checked state; a missing key counts as unchecked. It is cleared on every
	 * edit mode change and after delete.
	 */
	private SparseArray<Boolean> selectedTaskList = new SparseArray<Boolean>();
	private boolean editMode;
	/**
	 * The full, unfiltered list; outside edit mode it is the same object as datas.
	 */
	private ArrayList<Task> originalData = new ArrayList<Task>();
	private OnCheckChangedListener mOnCheckChangedListener;

	public AdapterDynamics(ArrayList<Task> datas, Context context) {
		super(datas, context);
		// Points at the list the superclass holds as datas, so the two start as one object.
		originalData = this.datas;
	}

	/**
	 * Searches only the list now on screen with a probe Task that carries just the id, so a match
	 * depends on how Task.equals compares; it returns null when datas is null or nothing matches.
	 */
	public Task queryTaskByTaskId(int id) {
		Task task = null;
		if (datas != null) {
			Task temp = new Task();
			temp.setTaskId(id);
			int index = datas.indexOf(temp);
			if (index != -1) {
				task = datas.get(index);
			}
		}
		return task;
	}

	/**
	 * 从原始数据中删除指定的任务，并刷新可操作列表
	 * 
	 * @param needDeleteList
	 *            需要删除的任务列表
	 */
	public void delete(ArrayList<Task> needDeleteList) {
		// Removing from the full list before the rebuild keeps deleted tasks out of the filtered
		// list as well.
		originalData.removeAll(needDeleteList);
		updateDeletableTaskList();
		// After a delete the adapter shows the filtered list, as in edit mode, whatever the mode
		// was.
		datas = deletableTaskList;
		selectedTaskList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 指定输入的任务的选择状态 如果某一任务并未出现在可操作选项列表中，则会抛出异常
	 * 
	 * @param task
	 *            需要被设置的任务
	 * @param checked
	 *            方法内部会将任务及其对应的状态存入内部容器中
	 */
	public void setChecked(Task task, boolean checked) {
		if (task != null) {
			// The filtered list is rebuilt first, so a task whose state has changed since the last
			// rebuild is judged by its current state.
			updateDeletableTaskList();
			if (deletableTaskList.contains(task)) {
				selectedTaskList.put(task.getTaskId(), checked);
			} else {
				throw new IllegalStateException("任务不在操作列表中,无法指定状态");
			}
		}
		// The listener runs even when task is null and nothing was stored, and then receives a
		// null task.
		if (mOnCheckChangedListener != null) {
			mOnCheckChangedListener.onCheckedChecked(task, isAllSelected());
		}
		notifyDataSetChanged();
	}

	public boolean isChecked(Task task) {
		// The task must not be null, since its id is read directly.
		Boolean checked = selectedTaskList.get(task.getTaskId());
		return checked == null ? false : checked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder built on first inflation is reused through the view tag for recycled rows.
		if (convertView == null) {
			convertView = getLayoutinfInflater().inflate(
					R.layout.view_publised_task_with_me, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Task task = datas.get(position);
		User user = task.getUser();
		Log.e("ListAdapter", "user == " + user);
		// 设置用户头像
		imageLoader.displayImage(user.getUserIcon(), holder.ivUserIcon);
		// 设置用户昵称
		holder.tvUserName.setText(user.getUserName());
		// 用户年龄与性别
		holder.tvUserSexAndAge.setText(String.valueOf(user.getAge()));
		// Age goes in the text, while the publisher's sex is carried by the enabled state of the
		// same view.
		holder.tvUserSexAndAge.setEnabled(user.isMan());
		// 任务出发地
		holder.tvTaskStartAddress.setText(task.getTaskStartAddress().location);
		// 任务到达地
		holder.tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);
		// 任务名字
		holder.tvTaskName.setText(task.getTaskName());
		// 报酬
		holder.tvTaskMoney.setText(task.getDisplayMoney());
		// 发布时间
		holder.tvTaskTime.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext,
				task.getPublishTaskTime()));

		// 浏览次数
		holder.tvUserBrowserNumber.setText(String.format(mContext.getString(
				R.string.browser_num, task.getTaskBrowserNumber())));
		// 用户等级
		holder.ivUserLevel.setImageResource(GradeUtils.getGradeResId(user
				.getGrade()));

		// 位置信息
		String strDistance;
		double distance = task.getDistanceOfPublishTaskPointAndReceivedUser();
		// Below 1000 the value is formatted as metres; otherwise it is divided by 1000 for the
		// kilometre string, so 1500 is passed as 1.5.
		if (distance < 1000) {
			strDistance = String.format(mContext
					.getString(R.string.distance_m), distance);
		} else {
			strDistance = String.format(mContext
					.getString(R.string.distance_km), distance / 1000);
		}
		holder.tvTaskDistance.setText(strDistance);

		String displayTaskState = null;
		// States other than 3, 4 and 5 set null text, which also clears any label left on a
		// recycled row.
		switch (task.getTaskState()) {
		case 3:
			displayTaskState = mContext.getString(R.string.unfinished);
			break;
		case 4:
			displayTaskState = mContext.getString(R.string.doned);
			break;
		case 5:
			displayTaskState = mContext.getString(R.string.canceled);
			break;
		default:
			break;
		}
		holder.tvTaskStateOne.setText(displayTaskState);

		if (editMode) {
			// 显示选择框
			holder.cbxTextView.setVisibility(View.VISIBLE);
			holder.ivUserIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.cbxTextView.setVisibility(View.INVISIBLE);
			holder.ivUserIcon.setVisibility(View.VISIBLE);
		}

		Boolean needCheck = selectedTaskList.get(task.getTaskId());
		// False is set explicitly because a recycled row may still show the check of another task.
		if (needCheck != null && needCheck) {
			holder.cbxTextView.setChecked(true);
		} else {
			holder.cbxTextView.setChecked(false);
		}

		initListener(convertView, holder, task, position);
		return convertView;
	}

	/**
	 * Affects only the filtered list as last rebuilt and does not call the check listener.
	 */
	public void selectedOrCancelAll(boolean selectedAll) {
		for (Task task : deletableTaskList) {
			selectedTaskList.put(task.getTaskId(), selectedAll);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true when the filtered list is empty, because no task fails the check.
	 */
	public boolean isAllSelected() {
		for (Task task : deletableTaskList) {
			Boolean tempResult = selectedTaskList.get(task.getTaskId());
			if (tempResult == null || !tempResult) {
				return false;
			}
		}
		return true;
	}

	private void initListener(View convertView, ViewHolder holder,
			final Task task, int position) {
		// Listeners are bound again on every call because a recycled row now stands for a
		// different task.
		holder.cbxTextView
				.setOnClickListener(new DefaultOnSelectedClickedListener(task, position));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickedListener != null) {
					onItemClickedListener.onClicked(task);
				}
			}
		});
	}

	// 只有状态为1或4的任务可被操作
	private void updateDeletableTaskList() {
		// The guard tests datas, but the tasks are read from originalData.
		if (datas != null) {
			deletableTaskList.clear();
			for (Task task : originalData) {
				switch (task.getTaskState()) {
				case 1:
				case 4:
					deletableTaskList.add(task);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Looks up the row's child views once per inflated row, so getView only has to fill them.
	 */
	private class ViewHolder {
		private final ImageView ivUserIcon;
		private final TextView tvUserName;
		private final ImageView ivUserLevel;
		private final TextView tvUserSexAndAge;
		private final TextView tvUserBrowserNumber;
		private final TextView tvTaskDistance;
		private final TextView tvTaskStartAddress;
		private final TextView tvTaskTargetAddress;
		private final TextView tvTaskName;
		private final TextView tvTaskTime;
		private final TextView tvTaskMoney;
		private final TextView tvTaskStateOne;
		private final TextView tvTaskStateTwo;
		private final CheckedTextView cbxTextView;

		public ViewHolder(View convertView) {
			ivUserIcon = (ImageView) convertView
					.findViewById(R.id.iv_view_publish_task_with_me_icon);
			tvUserName = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_username);
			ivUserLevel = (ImageView) convertView
					.findViewById(R.id.iv_view_publish_task_with_me_task_user_level);
			tvUserSexAndAge = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_user_age_and_sex);
			tvUserBrowserNumber = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_browser_number);
			tvTaskDistance = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_distance);
			tvTaskStartAddress = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_start_address);
			tvTaskTargetAddress = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_target_address);
			tvTaskName = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_name);
			tvTaskTime = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_time);
			tvTaskMoney = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_money);
			tvTaskStateOne = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_state_one);
			tvTaskStateTwo = (TextView) convertView
					.findViewById(R.id.tv_view_publish_task_with_me_task_state_two);
			cbxTextView = (CheckedTextView) convertView
					.findViewById(R.id.cbx_view_publish_task_with_me_selector);

			// The second state label is hidden and the first gets the main colour once, when the
			// row is created.
			tvTaskStateTwo.setVisibility(View.GONE);
			tvTaskStateOne.setTextColor(mContext.getResources().getColor(
					R.color.main_color));
		}
	}

	private class DefaultOnSelectedClickedListener implements
			android.view.View.OnClickListener {

		private final Task mTask;
		private final int mPosition;

		public DefaultOnSelectedClickedListener(Task task, int position) {
			mTask = task;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof CheckedTextView) {
				CheckedTextView cbxView = (CheckedTextView) v;
				// Toggles the box in place without notifyDataSetChanged, then stores the box's new
				// state, so the map follows what the user sees.
				cbxView.setChecked(!cbxView.isChecked());
				selectedTaskList.put(mTask.getTaskId(), cbxView.isChecked());
				if (mOnCheckChangedListener != null) {
					mOnCheckChangedListener.onCheckedChecked(mTask,
							isAllSelected());
				}
			}
		}
	}

	public boolean getEditMode() {
		return editMode;
	}

	/**
	 * Returns the adapter's own map, so changes made by the caller alter the selection.
	 */
	public SparseArray<Boolean> getSelectedTaskList() {
		return selectedTaskList;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		selectedTaskList.clear();
		if (editMode) {
			updateDeletableTaskList();
			// The list shown before the switch becomes the full list, and the filtered list built
			// from it is then put on screen.
			originalData = datas;
			datas = deletableTaskList;
		} else {
			// Leaving edit mode puts the full list back on screen.
			datas = originalData;
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置最新的数据
	 */
	@Override
	public void setData(ArrayList<Task> datas) {
		super.setData(datas);
		// The new list also becomes the full list that edit mode and delete filter.
		originalData = datas;
	}

	public void setOnCheckedChangedListener(
			OnCheckChangedListener onCheckChangedListener) {
		mOnCheckChangedListener = onCheckChangedListener;
	}

	public interface OnCheckChangedListener {
		/**
		 * 当点击某一项的CheckBox的回调方法
		 */
		void onCheckedChecked(Task task, boolean isAllSelected);
	}

	/**
	 * 当task项存在时，且成功更新时返回true ， 否则返回false
	 */
	public boolean update(Task task) {
		// Looks in the list now on screen using Task.equals. Only the task state is copied into
		// the stored task, and a refresh is requested only when a match is found.
		boolean isUpdate = false;
		if (task != null && datas != null) {
			int index = datas.indexOf(task);
			if (index != -1) {
				Task data = datas.get(index);
				data.setTaskState(task.getTaskState());
				isUpdate = true;
				notifyDataSetChanged();
			}
		}
		return isUpdate;
	}

}
