/*
 * Welcome-page pager adapter that behaves exactly like AdapterViewPagerPic over the given views.
 */
package com.privinia.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * 欢迎页的ViewPager适配器
 */
public class PAdapter extends AdapterViewPagerPic {

	public PAdapter(ArrayList<View> views) {
		super(views);
	}
}
