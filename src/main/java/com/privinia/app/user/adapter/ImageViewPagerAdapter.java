/*
 * Pages through dynamic images, one ImageView per URL loaded by ImageLoader. Tapping a page opens
 * Activity_Dynamic_My_Comment with the dtMiddleId at the same index. Both lists are read by
 * position, so dtMiddleId needs at least as many entries as imageList.
 */
package com.privinia.app.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.app.dynamic.Activity_Dynamic_My_Comment;

import java.util.ArrayList;

/**
 * 用户动态图片的ViewPager:点击图片进入该动态
 */
public class ImageViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> imageList;
	private ArrayList<String> dtMiddleId;

	public ImageViewPagerAdapter(Context context, ArrayList<String> imageList, ArrayList<String> dtMiddleId) {
		this.mContext = context;
		this.imageList = imageList;
		this.dtMiddleId = dtMiddleId;
	}

	@Override
	public int getCount() {
		// The page count comes from imageList alone.
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView itself, because instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(mContext);
		ImageLoader.getInstance().displayImage(imageList.get(position), iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Activity_Dynamic_My_Comment.class);
				intent.putExtra("dtMiddleId", dtMiddleId.get(position));
				mContext.startActivity(intent);
			}
		});
		// The view is added to the container here, and destroyItem removes the same object.
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
