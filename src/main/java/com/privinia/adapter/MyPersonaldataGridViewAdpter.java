/*
 * Fills a grid with one rounded avatar per user in the list. getCount sizes the grid from that
 * list, treating a null list as empty. getView inflates a cell or reuses a recycled one, keeping
 * its image view in a holder stored as the view's tag. It then asks the shared ImageLoader to load
 * that user's icon URL into the image view.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.entities.User;
import com.privinia.ui.customviews.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPersonaldataGridViewAdpter extends BaseAdapter {

	private ArrayList<User> img;
	Context mContext;

	public MyPersonaldataGridViewAdpter(ArrayList<User> img, Context context) {
		this.img = img;
		this.mContext = context;

	}

	@Override
	public int getCount() {
		return img == null ? 0 : img.size();
	}

	@Override
	public Object getItem(int position) {
		return img == null ? 0 : (Serializable) img.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyPersonaldataGridViewItem mItem = null;
		// A null convertView means no recycled cell exists, so the layout is inflated and its
		// image view looked up once; later binds read the holder from the tag and skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_item_personaldata_gridview, null);
			mItem = new MyPersonaldataGridViewItem();
			mItem.item_img = (RoundedImageView) convertView
					.findViewById(R.id.item_img_gridView_personaldata);
			convertView.setTag(mItem);
		} else {
			mItem = (MyPersonaldataGridViewItem) convertView.getTag();
		}

		User user =img.get(position); 
		ImageLoader.getInstance().displayImage(user.getUserIcon(),
				mItem.item_img);
		
		return convertView;
	}

	public class MyPersonaldataGridViewItem {
		RoundedImageView item_img;
	}

}
