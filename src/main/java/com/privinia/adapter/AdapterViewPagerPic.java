/*
 * Pager adapter over a list of ready-made views. Each page adds its view to the container and
 * returns that same view as the page key, so isViewFromObject is a plain identity check.
 */
package com.privinia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 图片(View)的ViewPager适配器
 */
public class AdapterViewPagerPic extends PagerAdapter {
	public ArrayList<View> images;

	public AdapterViewPagerPic(ArrayList<View> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view on destroy lets a later instantiateItem add it again without a
		// view-already-has-a-parent error.
		container.removeView((View) object);
	}
}
