/*
 * Backs an expandable list with a list of group names and a parallel list of child name lists.
 * Every group and child is shown as a plain TextView built by the shared text helper.
 */
package com.privinia.app.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 可见权限的二级列表:组名与其下的选项
 */
public class PermissionAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private ArrayList<String> group;
	/**
	 * child.get(i) holds the options of group.get(i), so child needs at least as many entries as
	 * group.
	 */
	private ArrayList<ArrayList<String>> child;

	public PermissionAdapter(Context context, ArrayList<String> group, ArrayList<ArrayList<String>> child) {
		this.mContext = context;
		this.group = group;
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions and hasStableIds returns false, so they do not follow items
		// across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, group.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return text(convertView, child.get(groupPosition).get(childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View text(View convertView, String text) {
		// Group and child views are both bare TextViews, so a recycled view of either kind can
		// serve for the other.
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		tv.setText(text);
		return tv;
	}
}
