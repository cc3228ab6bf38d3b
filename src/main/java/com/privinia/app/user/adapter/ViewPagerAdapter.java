/*
 * Adds nothing to FragmentAdapter; it only passes the fragment manager and the page list to its
 * constructor.
 */
package com.privinia.app.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.privinia.adapter.FragmentAdapter;

import java.util.ArrayList;

/**
 * 个人信息页的Fragment页面适配器(同FragmentAdapter)
 */
public class ViewPagerAdapter extends FragmentAdapter {

	public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm, list);
	}
}
