/*
 * Backs a list view of tasks, binding each Task and its publisher to a recycled row, with an edit
 * mode for picking tasks to delete. Entering edit mode swaps the shown list for the subset whose
 * state is 1, 4 or 9, computed from originalData. Leaving edit mode shows originalData again. Row
 * selectors, setChecked and selectedOrCancelAll write into selectedTaskList keyed by task id, and
 * isAllSelected reads it back for the OnCheckChangedListener. delete drops the chosen tasks from
 * originalData, rebuilds the deletable subset and clears the selection.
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
public class PublishedTaskWithMeAdapter extends ListAdapter<Task> {
	/**
	 * True while rows show a selector in place of the user icon and datas points at
	 * deletableTaskList.
	 */
	private boolean editMode;
	/**
	 * Told after each selection change, with whether every deletable task is now checked.
	 */
	private OnCheckChangedListener mOnCheckChangedListener;

	/**
	 * 可删除任务列表
	 */
	private ArrayList<Task> deletableTaskList = new ArrayList<Task>();
	/**
	 * 最新的数据
	 */
	private ArrayList<Task> originalData = new ArrayList<Task>();
	/**
	 * 选中的任务
	 */
	private SparseArray<Boolean> selectedTaskList = new SparseArray<Boolean>();
	

	public PublishedTaskWithMeAdapter(ArrayList<Task> datas, Context context) {
		super(datas, context);
	}

	/**
	 * Leaves the adapter showing the rebuilt deletable subset. Selections are cleared so that ids
	 * of removed tasks do not linger in selectedTaskList.
	 */
	public void delete(ArrayList<Task> needDeleteList) {
		originalData.removeAll(needDeleteList);
		updateDeletableTaskList();
		datas = deletableTaskList;
		selectedTaskList.clear();
		notifyDataSetChanged();
	}

	public SparseArray<Boolean> getSelectedTaskList() {
		return selectedTaskList;
	}

	/**
	 * 
	 * @param task
	 *            任务
	 * @param isChecked
	 *            是否选择
	 * @throws IllegalStateException
	 *             任务不在操作列表中的时候,抛出该异常
	 */
	public void setChecked(Task task, boolean isChecked) {
		// The deletable subset is rebuilt first so the membership check sees current task states;
		// contains relies on Task.equals.
		if (task != null) {
			updateDeletableTaskList();
			if (deletableTaskList.contains(task) == false) {
				throw new IllegalStateException("任务不在操作列表中,无法指定状态");
			}
			selectedTaskList.put(task.getTaskId(), isChecked);
		}
		// A null task skips the state change but still notifies the listener and refreshes the
		// rows.
		if (mOnCheckChangedListener != null) {
			mOnCheckChangedListener.onCheckedChecked(task, isAllSelected());
		}
		notifyDataSetChanged();
	}

	public boolean isChecked(Task task) {
		// Tasks never touched have no entry, so a missing value counts as unchecked.
		Boolean result = selectedTaskList.get(task.getTaskId());
		return result == null ? false : result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new row is inflated and its holder cached in the tag, while a
		// reused row takes its holder back from the tag.
		if (convertView == null) {
			convertView = getLayoutinfInflater().inflate(R.layout.view_publised_task_with_me, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Task task = datas.get(position);
		User user = task.getUser();
		imageLoader.displayImage(user.getUserIcon(), holder.ivUserIcon);
		holder.tvUserName.setText(user.getUserName());
		holder.tvUserSexAndAge.setText(String.valueOf(user.getAge()));
		// The age view's enabled state is set from isMan, separately from its text.
		holder.tvUserSexAndAge.setEnabled(user.isMan());
		holder.tvTaskStartAddress.setText(task.getTaskStartAddress().location);
		holder.tvTaskTargetAddress.setText(task.getTaskDestinationAddress().location);
		holder.tvTaskName.setText(task.getTaskName());
		holder.tvTaskMoney.setText(task.getDisplayMoney());
		holder.tvTaskTime.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext, task.getPublishTaskTime()));
		holder.tvUserBrowserNumber.setText(String.format(mContext.getString(R.string.browser_num, task.getTaskBrowserNumber())));
		holder.ivUserLevel.setImageResource(GradeUtils.getGradeResId(user.getGrade()));
		double distance = task.getDistanceOfPublishTaskPointAndReceivedUser();
		String strDistance;
		// Distances under 1000 use the metre string and larger ones are divided by 1000 for the
		// kilometre string, so 850 stays 850 and 2500 becomes 2.5.
		if (distance < 1000) {
			strDistance = String.format(mContext.getString(R.string.distance_m), distance);
		} else {
			strDistance = String.format(mContext.getString(R.string.distance_km), distance / 1000);
		}
		holder.tvTaskDistance.setText(strDistance);

		String displayTaskState = null;
		// Every branch sets the second state view's visibility because a recycled row may hold it
		// from another task; only state 4 without a comment shows it. In state 2, category 0 uses
		// the waiting string and other categories a fixed label. Unlisted states read as out of
		// date.
		switch (task.getTaskState()) {
		case 1:
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			displayTaskState = mContext.getString(R.string.waiting_pay);
			break;
		case 2:
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			if (task.getTaskCategory() == 0) {
				displayTaskState = mContext.getString(R.string.waiting_receive);
			} else {
				displayTaskState = "抢单中";
			}
			break;
		case 3:
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			displayTaskState = mContext.getString(R.string.running);
			break;
		case 4:
			displayTaskState = mContext.getString(R.string.doned);
			if (task.isComment()) {
				holder.tvTaskStateTwo.setVisibility(View.GONE);
			} else {
				holder.tvTaskStateTwo.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			displayTaskState = mContext.getString(R.string.canceled_with_received_user);
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			break;
		case 9:
			displayTaskState = mContext.getString(R.string.canceled_with_published_user);
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			break;
		default:
			holder.tvTaskStateTwo.setVisibility(View.GONE);
			displayTaskState = mContext.getString(R.string.out_of_date);
			break;
		}
		holder.tvTaskStateOne.setText(displayTaskState);

		// INVISIBLE rather than GONE keeps each view's space, so switching modes does not shift
		// the row layout.
		if (editMode) {
			holder.cbxTextView.setVisibility(View.VISIBLE);
			holder.ivUserIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.cbxTextView.setVisibility(View.INVISIBLE);
			holder.ivUserIcon.setVisibility(View.VISIBLE);
		}
		// The tick is reset on every bind so a recycled row never keeps the previous task's check.
		Boolean needCheck = selectedTaskList.get(task.getTaskId());
		if (needCheck == null || needCheck == false) {
			holder.cbxTextView.setChecked(false);
		} else {
			holder.cbxTextView.setChecked(true);
		}
		// Listeners are rebound on each bind because the reused row may now show a different task.
		initListener(convertView, holder, task, position);
		return convertView;
	}

	/**
	 * Only deletable tasks are marked; entries for other ids are left as they are.
	 */
	public void selectedOrCancelAll(boolean selectedAll) {
		for (Task task : deletableTaskList) {
			selectedTaskList.put(task.getTaskId(), selectedAll);
		}
		notifyDataSetChanged();
	}

	/**
	 * An empty deletable list returns true, since no task is left unchecked.
	 */
	public boolean isAllSelected() {
		for (Task task : deletableTaskList) {
			Boolean tempResult = selectedTaskList.get(task.getTaskId());
			if (tempResult == null || tempResult == false) {
				return false;
			}
		}
		return true;
	}

	private void initListener(View convertView, ViewHolder holder, final Task task, int position) {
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
	 * Rebuilds from originalData, not datas. States 1, 4 and 9 fall through to the single add, and
	 * all other states are skipped.
	 */
	private void updateDeletableTaskList() {
		if (datas != null) {
			deletableTaskList.clear();
			for (Task task : originalData) {
				switch (task.getTaskState()) {
				case 1:
					// 等待付款
				case 4:
					// 完成
				case 9:
					// 已取消
					deletableTaskList.add(task);
					break;
				default:
					break;
				}
			}
		}
	}

	public boolean getEditMode() {
		return editMode;
	}

	/**
	 * On entry the full list in datas is stored as originalData before datas switches to the
	 * deletable subset; on exit originalData is shown again.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (editMode) {
			updateDeletableTaskList();
			originalData = datas;
			datas = deletableTaskList;
		} else {
			datas = originalData;
		}
		notifyDataSetChanged();
	}

	@Override
	public void setData(ArrayList<Task> datas) {
		super.setData(datas);
		originalData = datas;
	}

	public void setOnCheckedChangedListener(
			OnCheckChangedListener onCheckChangedListener) {
		this.mOnCheckChangedListener = onCheckChangedListener;
	}

	/**
	 * Matches by Task.equals and copies only the state and the comment flag onto the held item;
	 * other fields of task are ignored. Returns false when task or datas is null or when no item
	 * matches.
	 */
	public boolean update(Task task) {
		boolean updated = false;
		if (task != null && datas != null) {
			int index = datas.indexOf(task);
			if (index != -1) {
				Task data = datas.get(index);
				data.setTaskState(task.getTaskState());
				data.setIsComment(task.isComment());
				notifyDataSetChanged();
				updated = true;
			}
		}
		return updated;
	}

	/**
	 * The task argument is null when setChecked was called without one.
	 */
	public interface OnCheckChangedListener {

		public void onCheckedChecked(Task task, boolean isAllSelected);

	}

	/**
	 * Looks up each child view once per inflated row so that later binds skip findViewById.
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

	/**
	 * Flips the tapped selector itself and records its new state without notifyDataSetChanged,
	 * since only this row's view changes.
	 */
	private class DefaultOnSelectedClickedListener implements View.OnClickListener {
		private final Task mTask;

		@SuppressWarnings("unused")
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
					mOnCheckChangedListener.onCheckedChecked(mTask, isAllSelected());
				}
			}
		}
	}

}
