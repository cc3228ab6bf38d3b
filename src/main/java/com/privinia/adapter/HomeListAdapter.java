/*
 * Shows tasks as a grid of three per list row on top of a plain BaseAdapter. Each list position is
 * a row, and column c of row r maps to task r*3+c. getCount recomputes the row count and caches it
 * in rows, which adjustItemView uses to find the last row and hide the empty slots of a partial
 * last row. getView sizes each new row, sets the three slot containers, fills visible slots with
 * the task's user icon, state and name, and attaches click handlers that report both the row and
 * the task index. updateTaskState copies a state into an equal existing task and refreshes.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.entities.Task;
import com.privinia.utils.ViewUtils;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

	public static final int COLUMNS = 3;
	public static final String TAG = "HomeListAdapter";
	private Context mContext;
	private ArrayList<Task> datas;
	private LayoutInflater inflater;
	/**
	 * Updated on every getCount call; adjustItemView compares positions against it to find the
	 * last row.
	 */
	private int rows = 0;
	private ImageLoader mImageLoader;
	private OnClickedListener mOnTaskClickedListener;

	public HomeListAdapter(ArrayList<Task> datas, Context context) {
		super();
		// setData runs before the context and inflater are assigned; it only stores the list and
		// notifies.
		setData(datas);
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
	}

	public void setData(ArrayList<Task> datas) {
		this.datas = (null == datas ? new ArrayList<Task>() : datas);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// For example, 7 tasks give 3 rows.
		rows = calcCount()[0];
		return rows;
	}

	public void updateTaskState(Task task) {
	    // 如果找到了跟参数相等的任务，那么，只更新参数中的状态到已经存在的任务的状态中
		if (null != task) {
			// The lookup uses Task.equals, so the argument can be a different instance; only its
			// state is copied, and a task that isn't found changes nothing.
			int indexOf = datas.indexOf(task);
			if (indexOf >= 0) {
				Task task2 = datas.get(indexOf);
				task2.setTaskState(task.getTaskState());
				
				notifyDataSetChanged();
			}
		}
	}
	
	private int[] calcCount() {
		// Returns {rows, remainder}, where rows is the task count divided by three and rounded up,
		// and remainder is the number of tasks in a partial last row. For example, 7 tasks give
		// 7/3=2 and 7%3=1, so {3, 1}; 6 tasks give {2, 0}.
		final int size = datas.size();
		int columns = size / COLUMNS;// 基本的行数
		final int remainder = size % 3;// 最后一行剩余的任务数
		columns = remainder == 0 ? columns : (columns + 1);
		return new int[] {columns,remainder};
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		if (null == convertView) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_home_list_item,
					parent, false);
			vh.llZeroItemTaskContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_view_home_list_item_zero_task_container);
			vh.llOneItemTaskContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_view_home_list_item_one_task_container);

			vh.llTwoItemTaskContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_view_home_list_item_two_task_container);

			vh.tvZeroItemTaskState = (TextView) convertView
					.findViewById(R.id.tv_view_homelist_item_zero_task_state);
			vh.tvOneItemTaskState = (TextView) convertView
					.findViewById(R.id.tv_view_homelist_item_one_task_state);
			vh.tvTwoItemTaskState = (TextView) convertView
					.findViewById(R.id.tv_view_homelist_item_two_task_state);

			vh.ivZeroDesc = (ImageView) convertView
					.findViewById(R.id.iv_view_home_list_zero_item_desc);
			vh.ivOneDesc = (ImageView) convertView
					.findViewById(R.id.iv_view_home_list_one_item_desc);
			vh.ivTwoDesc = (ImageView) convertView
					.findViewById(R.id.iv_view_home_list_two_item_desc);

			vh.tvZeroItemName = (TextView) convertView
					.findViewById(R.id.tv_view_home_list_zero_item_name);
			vh.tvOneItemName = (TextView) convertView
					.findViewById(R.id.tv_view_home_list_one_item_name);
			vh.tvTwoItemName = (TextView) convertView
					.findViewById(R.id.tv_view_home_list_two_item_name);

			// Sizing runs only when a row is first inflated, and recycled rows keep that height.
			adjustViewSize(convertView, vh);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Slot visibility has to be set before the switches below, which read it to decide whether
		// to fill each slot with a task or clear it.
		adjustItemView(position, convertView, vh);
		addListener(convertView, vh, position);
		
		// Visible slots take the task at row*3+column. Invisible ones are cleared so a recycled
		// row shows no leftover content.
		switch (vh.llZeroItemTaskContainer.getVisibility()) {
			case View.VISIBLE:
				Task task = datas.get(getRealPosition(position, 0));
				mImageLoader.displayImage(task.getUser().getUserIcon(), vh.ivZeroDesc);
				vh.tvZeroItemTaskState.setText(task.getDescriptState());
				vh.tvZeroItemName.setText(task.getTaskName());
				break;
			case View.INVISIBLE:
				vh.ivZeroDesc.setImageDrawable(null);
				vh.tvZeroItemTaskState.setText(null);
				vh.tvZeroItemName.setText(null);
				break;
		}
		switch (vh.llOneItemTaskContainer.getVisibility()) {
			case View.VISIBLE:
				Task task = datas.get(getRealPosition(position, 1));
				mImageLoader.displayImage(task.getUser().getUserIcon(), vh.ivOneDesc);
				vh.tvOneItemTaskState.setText(task.getDescriptState());
				vh.tvOneItemName.setText(task.getTaskName());
				break;
			case View.INVISIBLE:
				vh.ivOneDesc.setImageDrawable(null);
				vh.tvOneItemTaskState.setText("");
				vh.tvOneItemName.setText("");
				break;
		}
		switch (vh.llTwoItemTaskContainer.getVisibility()) {
			case View.VISIBLE:
			    if (position + 2 < datas.size()){
                    Task task = datas.get(getRealPosition(position, 2));
                    mImageLoader.displayImage(task.getUser().getUserIcon(), vh.ivTwoDesc);
                    vh.tvTwoItemTaskState.setText(task.getDescriptState());
                    vh.tvTwoItemName.setText(task.getTaskName());
                }
				break;
			case View.INVISIBLE:
				vh.ivTwoDesc.setImageDrawable(null);
				vh.tvTwoItemTaskState.setText("");
				vh.tvTwoItemName.setText("");
				break;
		}

		return convertView;
	}

	/**
	 * For example, row 2, column 1 gives 2*3+1 = 7.
	 */
	private int getRealPosition(int position, int column) {
		return position * COLUMNS + column;
	}

	private void addListener(View convertView, final ViewHolder vh,
			final int position) {
		// Fresh listeners on every bind capture this row, so a tap reaches the task that is shown
		// now.
		vh.llZeroItemTaskContainer.setOnClickListener(new TaskClickedListener(position, 0));
		vh.llOneItemTaskContainer.setOnClickListener(new TaskClickedListener(position, 1));
		vh.llTwoItemTaskContainer.setOnClickListener(new TaskClickedListener(position, 2));
	}
	
	private class TaskClickedListener implements android.view.View.OnClickListener
	{
		private int position;
		private int delta;
		public TaskClickedListener(int position, int delta) {
			this.position = position;
			this.delta = delta;
		}

		@Override
		public void onClick(View v) {
			if (null != mOnTaskClickedListener) {
				final int realPosition = getRealPosition(position, delta);
				// Reports the row position together with the task index and task, tagged as coming
				// from the adapter.
				mOnTaskClickedListener.onClick(position, realPosition, datas.get(realPosition), OnClickedListener.CLICK_EVENT_FROM_ADAPTER);
			}
		}
	}

	public void setOnTaskClickedListener(OnClickedListener onclickedListener) {
		this.mOnTaskClickedListener = onclickedListener;
	}

	private class ViewHolder {
		private TextView tvZeroItemTaskState;
		private TextView tvOneItemTaskState;
		private TextView tvTwoItemTaskState;
		private ImageView ivZeroDesc;
		private ImageView ivOneDesc;
		private ImageView ivTwoDesc;
		private LinearLayout llZeroItemTaskContainer;
		private LinearLayout llOneItemTaskContainer;
		private LinearLayout llTwoItemTaskContainer;
		private TextView tvZeroItemName;
		private TextView tvOneItemName;
		private TextView tvTwoItemName;
	}

	private void adjustViewSize(View convertView, ViewHolder vh) {
		// Each slot is a third of the screen width minus 15dp. The state text is measured at most
		// that wide to find its height, and the row height is the slot width plus that height. On
		// a 1080px screen where 15dp is 45px, that is 315px plus the text height.
		final int screenWidth = ViewUtils.screenSize()[0];
		// 父亲要除以3，适当减一点空间，同时有一点上下的空隙，
		final int childViewwidth = (int) (screenWidth/3f - ViewUtils.dp2Pix(15));
		vh.tvZeroItemTaskState.measure(
				View.MeasureSpec.makeMeasureSpec(childViewwidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(childViewwidth, View.MeasureSpec.AT_MOST));
		final int textHeight = vh.tvZeroItemTaskState.getMeasuredHeight();
		final int childViewsHeight = childViewwidth + textHeight;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, childViewsHeight);
		convertView.setLayoutParams(params);
	}
	
	private void adjustItemView(int position, View convertView, ViewHolder vh) {
		// Only the last row with a remainder of 1 or 2 shows fewer slots; with 7 tasks, row 2
		// shows slot 0 alone. The early return stops the reset below from making the empty slots
		// visible again.
		if ((position + 1) == rows) {
			final int remainder = calcCount()[1];
			if (0 != remainder) {
				switch (remainder) {
					case 1:
						vh.llZeroItemTaskContainer.setVisibility(View.VISIBLE);
						vh.llOneItemTaskContainer.setVisibility(View.INVISIBLE);
						vh.llTwoItemTaskContainer.setVisibility(View.INVISIBLE);
						break;
					case 2:
						vh.llZeroItemTaskContainer.setVisibility(View.VISIBLE);
						vh.llOneItemTaskContainer.setVisibility(View.VISIBLE);
						vh.llTwoItemTaskContainer.setVisibility(View.INVISIBLE);
						break;
				}
				return;
			}
		}

		// Other rows turn any invisible slot back to visible, because a recycled view may come
		// from a partial last row.
		switch(vh.llZeroItemTaskContainer.getVisibility()) {
		case View.INVISIBLE:
			vh.llZeroItemTaskContainer.setVisibility(View.VISIBLE);
			break;
		}

		switch(vh.llOneItemTaskContainer.getVisibility()) {
		case View.INVISIBLE:
			vh.llOneItemTaskContainer.setVisibility(View.VISIBLE);
			break;
		}

		switch(vh.llTwoItemTaskContainer.getVisibility()) {
		case View.INVISIBLE:
			vh.llTwoItemTaskContainer.setVisibility(View.VISIBLE);
			break;
		}
	
	}

	public interface OnClickedListener
    {
    	/**
    	 * This adapter sends only CLICK_EVENT_FROM_ADAPTER; CLICK_EVENT_FROM_HEADER is left for
    	 * other callers of the interface.
    	 */
    	int CLICK_EVENT_FROM_ADAPTER = 1;
    	int CLICK_EVENT_FROM_HEADER = 2;
    	/**
    	 * 点击事件包括两种，如果是{@link #CLICK_EVENT_FROM_ADAPTER}则
    	 * 表示是从adapter进行回调的，这个时候position不能响应更新adapter外部的内容，
    	 * 因为这个position已经是一个动态的了，
    	 */
    	void onClick(int position, int realPosition, Task task, int fromWhere);
    }
}
