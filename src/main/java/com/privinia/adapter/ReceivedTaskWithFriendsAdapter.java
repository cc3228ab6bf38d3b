/*
 * Backs a list of tasks in which each row shows the task's user, addresses, money, age, distance
 * and state, and adds an edit mode for picking tasks to delete. In edit mode the shown list
 * (datas) is swapped for a filtered list holding only the tasks from originalData in state 1 or 4,
 * and leaving edit mode swaps originalData back in. Selections are stored by task id in one shared
 * sparse array, so they survive view recycling: getView reads it to set each row's check mark, and
 * the check box listener writes to it. delete always leaves the filtered list on screen.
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

import java.util.ArrayList;

@SuppressLint("StringFormatMatches")
public class ReceivedTaskWithFriendsAdapter extends ListAdapter<Task> {
	/**
	 * True while rows show check boxes in place of user icons and datas points at
	 * deletableTaskList.
	 */
	private boolean editMode;
	/**
	 * Tasks from originalData whose state is 1 or 4; it is cleared and refilled in place, so datas
	 * can keep pointing at this same list across rebuilds.
	 */
	private ArrayList<Task> deletableTaskList = new ArrayList<Task>();
	/**
	 * The full list to return to when edit mode ends; setData and setEditMode(true) both repoint
	 * it.
	 */
	private ArrayList<Task> originalData = new ArrayList<Task>();
	/**
	 * Check state keyed by task id rather than row position, so it stays with the task when the
	 * shown list changes; a missing key counts as unchecked.
	 */
	private SparseArray<Boolean> selectedTaskList = new SparseArray<Boolean>();
	private OnCheckChangedListener mOnCheckChangedListener;

	public ReceivedTaskWithFriendsAdapter(ArrayList<Task> datas, Context context) {
		super(datas, context);
	}

	/**
	 * Removes the tasks from the full list, then rebuilds and shows the filtered list and drops
	 * all selections, so the screen ends on the filtered view even if called outside edit mode.
	 */
	public void delete(ArrayList<Task> needDeleteList) {
		originalData.removeAll(needDeleteList);
		updateDeletableTaskList();
		datas = deletableTaskList;
		selectedTaskList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the filtered list first so the membership test sees current states; a task not in
	 * state 1 or 4 throws IllegalStateException. A null task skips the update, but the listener
	 * still fires with null.
	 */
	public void setChecked(Task task, boolean checked) {
		if (task != null) {
			updateDeletableTaskList();
			if (deletableTaskList.contains(task)) {
				selectedTaskList.put(task.getTaskId(), checked);
			} else {
				throw new IllegalStateException("任务不在操作列表中,无法指定状态");
			}
		}
		if (mOnCheckChangedListener != null) {
			mOnCheckChangedListener.onCheckedChecked(task, isAllSelected());
		}
		notifyDataSetChanged();
	}

	public boolean isChecked(Task task) {
		// SparseArray.get returns null for an unknown id, which the next line turns into false.
		Boolean result = selectedTaskList.get(task.getTaskId());
		return result == null ? false : result.booleanValue();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getLayoutinfInflater().inflate(
					R.layout.view_publised_task_with_me, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Task task = datas.get(position);
		User user = task.getUser();
		imageLoader.displayImage(user.getUserIcon(), holder.ivUserIcon);
		holder.tvUserName.setText(user.getUserName());
		holder.tvUserSexAndAge.setText(String.valueOf(user.getAge()));
		// The enabled flag carries the user's sex, so the view can reflect it through its enabled
		// state.
		holder.tvUserSexAndAge.setEnabled(user.isMan());
		holder.tvTaskStartAddress.setText(task.getTaskStartAddress().location);
		holder.tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);
		holder.tvTaskName.setText(task.getTaskName());
		holder.tvTaskMoney.setText(task.getDisplayMoney());
		holder.tvTaskTime.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext, task.getPublishTaskTime()));
		holder.tvUserBrowserNumber.setText(task.getTaskBrowserNumber() + "人浏览");
		holder.ivUserLevel.setImageResource(GradeUtils.getGradeResId(user.getGrade()));

		double distance = task.getDistanceOfPublishTaskPointAndReceivedUser();
		String strDistance;
		// Below 1000 the raw value goes into distance_m; otherwise it is divided by 1000 for
		// distance_km, so 2500 is shown as 2.5.
		if (distance < 1000) {
			strDistance = String.format(mContext.getString(R.string.distance_m), distance);
		} else {
			strDistance = String.format(mContext.getString(R.string.distance_km), distance / 1000);
		}

		holder.tvTaskDistance.setText(strDistance);
		String displayTaskState = null;
		// Only states 3 and 4 get a label; any other state sets null text, which clears whatever a
		// recycled row showed before.
		switch (task.getTaskState()) {
		case 3:
			displayTaskState = mContext.getString(R.string.paoke_running);
			break;
		case 4:
			displayTaskState = mContext.getString(R.string.doned);
			break;
		default:
			break;
		}
		holder.tvTaskStateOne.setText(displayTaskState);

		if (editMode) {
			holder.cbxTextView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the icon's space, so the check box takes its place
			// without the row's layout collapsing.
			holder.ivUserIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.cbxTextView.setVisibility(View.INVISIBLE);
			holder.ivUserIcon.setVisibility(View.VISIBLE);
		}

		// Set both ways on every bind, because a recycled view still carries the previous row's
		// check mark.
		Boolean needCheck = selectedTaskList.get(task.getTaskId());
		if (needCheck != null && needCheck) {
			holder.cbxTextView.setChecked(true);
		} else {
			holder.cbxTextView.setChecked(false);
		}

		// Listeners are reattached on every bind so they capture this row's task and not the one
		// the recycled view last showed.
		initListener(convertView, holder, task, position);
		return convertView;
	}

	public void selectedOrCancelAll(boolean selectedAll) {
		// Touches only tasks in the filtered list as last built; ids outside it keep their current
		// entries.
		for (Task task : deletableTaskList) {
			selectedTaskList.put(task.getTaskId(), selectedAll);
		}
		notifyDataSetChanged();
	}

	/**
	 * True when every filtered task has a true entry; with an empty filtered list it returns true.
	 */
	public boolean isAllSelected() {
		for (Task task : deletableTaskList) {
			Boolean tempResult = selectedTaskList.get(task.getTaskId());
			if (tempResult == null || !tempResult.booleanValue()) {
				return false;
			}
		}
		return true;
	}

	private void initListener(View convertView, ViewHolder holder, final Task task, final int position) {
		holder.cbxTextView.setOnClickListener(new DefaultOnSelectedClickedListener(task, position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickedListener != null) {
					onItemClickedListener.onClicked(task);
				}
			}
		});
	}

	/**
	 * Toggles the check box itself and then stores the new state; it does not call
	 * notifyDataSetChanged, because the clicked view already shows the change.
	 */
	private class DefaultOnSelectedClickedListener implements
			View.OnClickListener {
		private final Task mTask;
		private final int mPosition;

		public DefaultOnSelectedClickedListener(Task task, int position) {
			this.mTask = task;
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof CheckedTextView) {
				CheckedTextView cbxView = (CheckedTextView) v;
				cbxView.setChecked(!cbxView.isChecked());
				selectedTaskList.put(mTask.getTaskId(), cbxView.isChecked());
				if (mOnCheckChangedListener != null) {
					mOnCheckChangedListener.onCheckedChecked(mTask,
							isAllSelected());
				}
			}
		}
	}

	/**
	 * Caches a row's child views once per inflated layout; the constructor hides the second state
	 * label and sets the first label's colour, and getView never changes either afterwards.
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
			super();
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

			tvTaskStateTwo.setVisibility(View.GONE);
			tvTaskStateOne.setTextColor(mContext.getResources().getColor(R.color.main_color));
		}

	}

	public interface OnCheckChangedListener {
		void onCheckedChecked(Task task, boolean isAllSelected);
	}

	/**
	 * Filters originalData, although the null check is on datas. The two cases have no break, so
	 * both states fall through to the add.
	 */
	private void updateDeletableTaskList() {
		if (datas != null) {
			deletableTaskList.clear();
			for (Task task : originalData) {
				switch (task.getTaskState()) {
				case 1:
				case 4:
					deletableTaskList.add(task);
				}
			}
		}
	}

	public boolean getEditMode() {
		return editMode;
	}

	/**
	 * Clears selections on every switch. On entering, the filter runs on the old originalData
	 * before originalData is repointed to datas, so the order of these steps matters; on leaving,
	 * datas goes back to originalData.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		selectedTaskList.clear();
		if (editMode) {
			updateDeletableTaskList();
			originalData = datas;
			datas = deletableTaskList;
		} else {
			datas = originalData;
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own map, so callers see later changes and any change they make affects
	 * the rows.
	 */
	public SparseArray<Boolean> getSelectedTaskList() {
		return selectedTaskList;
	}

	/**
	 * Points originalData at the new list so that leaving edit mode returns to it.
	 */
	@Override
	public void setData(ArrayList<Task> datas) {
		super.setData(datas);
		originalData = datas;
	}

	public void setOnCheckedChangedListener(OnCheckChangedListener onCheckChangedListener) {
		this.mOnCheckChangedListener = onCheckChangedListener;
	}
}
