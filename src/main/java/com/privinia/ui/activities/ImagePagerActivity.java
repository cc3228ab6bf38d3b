/*
 * Title-less picture viewer. It reads the image_urls array and image_index from the intent, makes
 * one ImageView per address, shows them in a ViewPager starting at the given index, and finishes
 * when any image is tapped.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.adapter.AdapterViewPagerPic;

import java.util.ArrayList;

/**
 * 浏览大图:左右滑动,点击关闭
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		noTitleBar();
		super.onCreate(savedInstanceState);
		pager = new ViewPager(this);
		setContentView(pager);
		initData();
	}

	@Override
	protected void initData() {
		ArrayList<View> views = new ArrayList<View>();
		// Requires the image_urls array extra, as sent by BaseActivity.showPictures.
		for (String url : getIntent().getStringArrayExtra("image_urls")) {
			ImageView iv = new ImageView(this);
			// Each image loads asynchronously with the global ImageLoader's default options.
			ImageLoader.getInstance().displayImage(url, iv);
			iv.setOnClickListener(this);
			views.add(iv);
		}
		pager.setAdapter(new AdapterViewPagerPic(views));
		// ViewPager clamps an index past the end to the last page; without the extra it starts at
		// page 0.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initSetting() {
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
