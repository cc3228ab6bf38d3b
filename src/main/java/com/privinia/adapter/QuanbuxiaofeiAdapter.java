/*
 * Binds spending records to rows that show a time, a title and an amount prefixed with a minus
 * sign. SectionIndexer lookups treat each record's id as its section. updateListView swaps the
 * backing list and refreshes it. getSections returns null, so no section labels are offered.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.QuanbuxiaofeiModle;

import java.util.List;
import java.util.Map;

public class QuanbuxiaofeiAdapter extends BaseAdapter implements SectionIndexer {
	private List<QuanbuxiaofeiModle> list = null;
	private Context mContext;

	public static Map<String, Integer> maps;

	public QuanbuxiaofeiAdapter(Context mContext, List<QuanbuxiaofeiModle> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<QuanbuxiaofeiModle> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever the list is replaced.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final QuanbuxiaofeiModle mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_quanbuxiaofei, null);
			viewHolder.timeqbxf_TV = (TextView) view.findViewById(R.id.timeqbxf_TV);
			viewHolder.themeqbxf_TV = (TextView) view.findViewById(R.id.themeqbxf_TV);
			viewHolder.jine_TV = (TextView) view.findViewById(R.id.jineqbxf_TV);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Appending an empty string turns any value type into text for setText.
		viewHolder.timeqbxf_TV.setText(mContent.getTime() + "");
		viewHolder.themeqbxf_TV.setText(mContent.getTitle() + "");
		// The trimmed amount gets a leading minus, so " 12.50" shows as "-12.50".
		viewHolder.jine_TV.setText("-" + mContent.getJine().toString().trim());
		
		return view;

	}

	final static class ViewHolder {

		
		TextView timeqbxf_TV;
		TextView themeqbxf_TV;
		TextView jine_TV;
	}

	/**
	 * 根据位置获取该项的id作为分类
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getId();
	}

	/**
	 * 获取第一个id等于该分类的项的位置,没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan that returns the first match: ids 3, 3, 5 give 0 for section 3 and -1 for
		// section 4.
		for (int i = 0; i < getCount(); i++) {
			int sortStr = list.get(i).getId();
			if (sortStr == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
