/*
 * Template fragment whose onCreateView runs subclass hooks in a fixed order: build the view, load
 * data, attach listeners, restore saved state when there is some, then a final done step. Each
 * hook is told whether a saved Bundle exists. The attached activity is kept for subclasses, and a
 * title string is held for tab labels.
 */
package com.privinia;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 新版Fragment的基类(同ui.fragments.BaseFragment的模板),带标签标题
 */
public abstract class ZubuBaseFragment extends Fragment {

	protected Activity activity;

	private String title;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so subclasses can reach the host; onAttach runs before onCreateView, so the field
		// is set when the hooks run.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView(container);
		initData(savedInstanceState != null);
		initListener(savedInstanceState != null);
		// Restoring after data and listeners are set up lets restored values override initial ones
		// before executeDone sees them.
		if (savedInstanceState != null)
			restoreInstance(savedInstanceState);
		executeDone(savedInstanceState != null);
		return view;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	protected abstract View initView(ViewGroup container);

	protected abstract void initData(boolean hasRestoreInstance);

	protected abstract void initListener(boolean hasRestoreInstance);

	protected abstract void executeDone(boolean hasRestoreInstance);

	protected abstract void restoreInstance(Bundle savedInstanceState);
}
