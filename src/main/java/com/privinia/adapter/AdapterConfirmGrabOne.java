/*
 * Adapts a JSONArray of users who grabbed an order into vertical items: a 120×120 avatar over a
 * name. The avatar URL is loaded through the Universal Image Loader singleton. The public mArray
 * can be replaced directly; the adapter redraws only after notifyDataSetChanged.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢单人列表:每项 {head_portrait, user_name}
 */
public class AdapterConfirmGrabOne extends BaseAdapter {
	public JSONArray mArray;
	private Context mContext;

	public AdapterConfirmGrabOne(JSONArray array, Context context) {
		this.mArray = array;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mArray.length();
	}

	@Override
	public Object getItem(int position) {
		return mArray.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = (LinearLayout) convertView;
		// Views are built once per recycled slot. Child 0 is the image and child 1 the text, and
		// the binding below relies on that order.
		if (item == null) {
			item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			item.addView(new ImageView(mContext), new LinearLayout.LayoutParams(120, 120));
			item.addView(new TextView(mContext));
		}
		// optJSONObject gives null rather than throwing for a position that is not an object, and
		// optString gives an empty string for a missing key instead of an exception.
		JSONObject jo = mArray.optJSONObject(position);
		ImageLoader.getInstance().displayImage(jo.optString("head_portrait"), (ImageView) item.getChildAt(0));
		((TextView) item.getChildAt(1)).setText(jo.optString("user_name"));
		return item;
	}
}
