/*
 * Shows tasks published with friends, binding each row from the task and the user carrying it out,
 * and offers an edit mode for choosing tasks to delete. originalData keeps the full list, while
 * the inherited datas is what the rows render. setEditMode swaps datas to deletableTaskList and
 * back; updateDeletableTaskList rebuilds that list from the tasks in originalData with state 1 or
 * 4. Selection lives in selectedTaskList, keyed by task id, so it survives these swaps and view
 * recycling. setChecked, the checkbox listener, selectedOrCancelAll and delete write to it, and
 * isAllSelected checks it against the deletable tasks.
 */
package com.privinia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.utils.FuzzyDateTimeFormatter;
import com.privinia.utils.GradeUtils;

import java.util.ArrayList;

@SuppressLint("StringFormatMatches")
public class PublishedTaskWithFriendsAdapter extends ListAdapter<Task> {
	/* 管理可以删除的task */
	private ArrayList<Task> deletableTaskList = new ArrayList<Task>();
	/**
	 * True while the rows show only deletable tasks; getView reads it on each bind to show either
	 * the checkbox or the avatar.
	 */
	private boolean editMode;
	/* 原始数据 */
	private ArrayList<Task> originalData = new ArrayList<Task>();
	/* 选中的task */
	private SparseArray<Boolean> selectedTaskList = new SparseArray<Boolean>();
	/**
	 * Called by setChecked and by checkbox clicks, but not by selectedOrCancelAll.
	 */
	private OnCheckChangedListener mOnCheckChangedListener;

	public PublishedTaskWithFriendsAdapter(ArrayList<Task> datas, Context context) {
		super(datas, context);
	}
	/**
	 * 删除选中的task
	 * @param needDeleteList 需要删除的task集合
	 */
	public void delete(ArrayList<Task> needDeleteList) {
		// Removes the tasks from the full list first, then refilters, so they drop out of both
		// lists. datas is then pointed at the deletable list, which keeps the adapter in its edit
		// view, and the selection is cleared.
		originalData.removeAll(needDeleteList);
		updateDeletableTaskList();
		this.datas = deletableTaskList;
		selectedTaskList.clear();
		this.notifyDataSetChanged();
	}

	public SparseArray<Boolean> getSelectedTaskList() {
		return selectedTaskList;
	}

	/**
	 * 修改一个task的状态
	 * @param task 需要修改的task
	 * @param selected 指定的状态
	 */
	public void setChecked(Task task, boolean selected) {
		// A null task skips the state change but still reaches the listener and the redraw, which
		// matches the interface's use of null for select-all or cancel-all.
		if (task != null) {
			updateDeletableTaskList();
			
			// The task may be marked only if it is in state 1 or 4 after originalData is
			// refiltered; any other task throws instead of being stored.
			if (deletableTaskList.contains(task)) {
				selectedTaskList.put(task.getTaskId(), selected);
			} else {
				throw new IllegalStateException("任务不在操作列表中,无法指定状态");
			}
		}

		if (mOnCheckChangedListener != null)
			mOnCheckChangedListener.onCheckedChecked(task, isAllSelected());
		
		notifyDataSetChanged();
	}
	public boolean isChecked(Task task) {
		// A task that was never marked has no entry in the SparseArray and reads as unchecked.
		Boolean result = selectedTaskList.get(task.getTaskId());
		return result == null ? false : result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getLayoutinfInflater().inflate(R.layout.view_publised_task_with_me, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Task task = datas.get(position);
		// 获取到执行任务的用户
		User user = task.getUser();
		imageLoader.displayImage(user.getUserIcon(), holder.ivUserIcon);
		holder.tvUserName.setText(user.getUserName());
		holder.tvUserSexAndAge.setText(String.valueOf(user.getAge()));
		// The age text carries the sex through its enabled flag, so any state-based styling of
		// that view differs between men and others.
		holder.tvUserSexAndAge.setEnabled(user.isMan());
		holder.tvTaskStartAddress.setText(task.getTaskStartAddress().location);
		holder.tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);
		holder.tvTaskName.setText(task.getTaskName());
		/* 显示钱数或者物品的名称 */
		holder.tvTaskMoney.setText(task.getDisplayMoney());
		holder.tvTaskTime.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext, task.getPublishTaskTime()));
		// getString formats the browser count into the resource string before it is set.
		holder.tvUserBrowserNumber.setText(String.format(mContext.getString(R.string.browser_num, task.getTaskBrowserNumber())));
		//获取用户等级图标
		int resId = GradeUtils.getGradeResId(user.getGrade());
		holder.ivUserLevel.setImageResource(resId);
		//获取到距离
		double distance = task.getDistanceOfPublishTaskPointAndReceivedUser();
		String strDistance;
		// Same split as the distance text elsewhere: 1500 is passed to distance_km as 1.5, and 800
		// goes to distance_m unchanged.
		if (distance < 1000) {
			strDistance = String.format(mContext.getString(R.string.distance_m), distance);
		} else {
			strDistance = String.format(mContext.getString(R.string.distance_km), distance / 1000);
		}
		holder.tvTaskDistance.setText(strDistance);
		/* 设置任务状态 */
		String displayTaskState = null;
		// States 2, 3 and 4 map to the waiting, running and done texts and hide the second state
		// view; any other state leaves the text null, which the TextView shows as empty.
		switch (task.getTaskState()) {
		case 2:
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			displayTaskState = mContext.getString(R.string.waiting_receive);
			break;
		case 3:
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			displayTaskState = mContext.getString(R.string.running);
			break;
		case 4:
			displayTaskState = mContext.getString(R.string.doned);
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			break;
		}
		holder.tvTaskStateOne.setText(displayTaskState);
		/**
		 * 编辑模式下显示checked框
		 */
		if (editMode) {
			// INVISIBLE rather than GONE keeps each view's space in the layout while the other one
			// is shown.
			holder.cbxTextView.setVisibility(View.VISIBLE);
			holder.ivUserIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.cbxTextView.setVisibility(View.INVISIBLE);
			holder.ivUserIcon.setVisibility(View.VISIBLE);
		}
		// The check state is set on every bind because a recycled row could still show the
		// previous task's check.
		Boolean needCheck = selectedTaskList.get(task.getTaskId());
		if (needCheck != null && needCheck) {
			holder.cbxTextView.setChecked(true);
		} else {
			holder.cbxTextView.setChecked(false);
		}
		/* 初始化Listener */
		initListener(convertView, holder, task, position);
		//返回视图
		return convertView;
	}
	/**
	 * 选中或取消选中所有的控件
	 * @param selectedAll 是否选中所有的controller
	 */
	public void selectedOrCancelAll(boolean selectedAll) {
		// 更新可删除task的选中状态
		for (Task task : deletableTaskList) {
			// Only deletable tasks are written; ids of other tasks keep whatever entries they
			// have.
			selectedTaskList.put(task.getTaskId(), selectedAll);
		}
		// 更新ui
		notifyDataSetChanged();
	}

	/**
	 * Returns true when there are no deletable tasks; with tasks A and B where only A is marked
	 * true, the loop returns false at B.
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
	/**
	 * 初始化监听器
	 * @param convertView
	 * @param holder
	 * @param task
	 * @param position
	 */
	private void initListener(View convertView, final ViewHolder holder,
			final Task task, int position) {
		// Rebuilt on every bind so that a recycled row acts on its current task.
		holder.cbxTextView.setOnClickListener(new DefaultOnSelectedClickedListener(task, position));

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickedListener != null) {
					onItemClickedListener.onClicked(task);
				}
			}
		});
	}

	/**
	 * 更新可删除的列表
	 */
	private void updateDeletableTaskList() {
		// Filters originalData, not datas. For example, tasks in states 1, 2 and 4 yield the first
		// and third. Nothing is rebuilt while datas is null.
		if (datas != null) {
			deletableTaskList.clear();
			for (Task task : originalData) {
				switch (task.getTaskState()) {
				case 1:
				case 4:
					deletableTaskList.add(task);
					break;
				}
			}
		}
	}
	/**
	 * 是否是编辑模式
	 * @return
	 */
	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (editMode) {
			// The filter runs before originalData is reassigned, so it reads the list last given
			// to setData; datas is then kept as the full list and replaced by the filtered one.
			updateDeletableTaskList();
			originalData = this.datas;
			this.datas = deletableTaskList;
		} else {
			// Leaving edit mode restores the full list, including any removals made by delete.
			this.datas = originalData;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void setData(ArrayList<Task> datas) {
		super.setData(datas);
		// Keeps originalData on the new full list so that later edit-mode and delete calls filter
		// it.
		originalData = datas;
	}
	public void setOnCheckedChangedListener(OnCheckChangedListener onCheckChangedListener) {
		mOnCheckChangedListener = onCheckChangedListener;
	}
	public interface OnCheckChangedListener {
		/**
		 * 当元素被选中的时候
		 * @param task 被修改状态的task,null代表是全选或者全部取消
		 * @param isAllChecked 是否全部被选中
		 */
		void onCheckedChecked(Task task, boolean isAllChecked);
	}

	private class DefaultOnSelectedClickedListener implements OnClickListener {
		private final Task mTask;
		private final int mPosition;

		public DefaultOnSelectedClickedListener(Task task, int position) {
			mTask = task;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Flips the clicked checkbox and records its new state by task id; no
			// notifyDataSetChanged is needed because the clicked view already shows the change.
			if (v instanceof CheckedTextView) {
				CheckedTextView cbxView = (CheckedTextView) v;
				cbxView.setChecked(!cbxView.isChecked());
				selectedTaskList.put(mTask.getTaskId(), cbxView.isChecked());
				if (mOnCheckChangedListener != null)
					mOnCheckChangedListener.onCheckedChecked(mTask, isAllSelected());
			}

		}
	}

	private class ViewHolder {
		/* 用户头像 */
		private final ImageView ivUserIcon;
		/* 用户姓名 */
		private final TextView tvUserName;
		/* 用户等级 */
		private final ImageView ivUserLevel;
		/* 性别和年龄 */
		private final TextView tvUserSexAndAge;
		/* 浏览数量 */
		private final TextView tvUserBrowserNumber;
		/* 任务距离 */
		private final TextView tvTaskDistance;
		/* 任务起始点 */
		private final TextView tvTaskStartAddress;
		/* 任务目的地 */
		private final TextView tvTaskTargetAddress;
		/* 任务名称 */
		private final TextView tvTaskName;
		/* 任务留下的时间 */
		private final TextView tvTaskTime;
		/* 任务的悬赏 */
		private final TextView tvTaskMoney;
		/* 任务的状态一 */
		private final TextView tvTaskStateOne;
		/* 任务状态二 */
		private final TextView tvTaskStateTwo;
		/* 是否删除任务 */
		private final CheckedTextView cbxTextView;

		/**
		 * Looks up every child view once per inflated row, so later binds reuse these references
		 * instead of searching the layout again.
		 */
		public ViewHolder(View convertView) {
			ivUserIcon = (ImageView) convertView.findViewById(R.id.iv_view_publish_task_with_me_icon);
			tvUserName = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_username);
			ivUserLevel = (ImageView) convertView.findViewById(R.id.iv_view_publish_task_with_me_task_user_level);
			tvUserSexAndAge = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_user_age_and_sex);
			tvUserBrowserNumber = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_browser_number);
			tvTaskDistance = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_distance);
			tvTaskStartAddress = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_start_address);
			tvTaskTargetAddress = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_target_address);
			tvTaskName = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_name);
			tvTaskTime = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_time);
			tvTaskMoney = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_money);
			tvTaskStateOne = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_state_one);
			tvTaskStateTwo = (TextView) convertView.findViewById(R.id.tv_view_publish_task_with_me_task_state_two);
			cbxTextView = (CheckedTextView) convertView.findViewById(R.id.cbx_view_publish_task_with_me_selector);
		}

	}

}
