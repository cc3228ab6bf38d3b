/*
 * Abstract support-library fragment that fixes a setup order for subclasses and gives them
 * shortcuts to the hosting BaseActivity. onAttach keeps the host. The menu, bottom-bar and
 * progress helpers forward to the host only when it is a DragActivity or implements
 * FullScreenTranslateCallBack. onCreateView calls initView, initSettting, initData and
 * initListener. It then calls restoreInstance when saved state exists, and executeDone last; each
 * hook is told whether state is being restored.
 */
package com.privinia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privinia.app.ZubuApp;
import com.privinia.interfaces.FullScreenTranslateCallBack;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.activities.BaseActivity;
import com.privinia.ui.activities.DragActivity;
import com.privinia.utils.Log;
import com.privinia.utils.NetUtils;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

	protected BaseActivity activity;

	public BaseFragment() {
	}

	protected ListenLocation mListLocation;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("BaseFragment", "onActtach");
		// The cast throws ClassCastException if the host is not a BaseActivity, so every hosting
		// activity must extend it.
		this.activity = (BaseActivity) activity;
		if (this.activity instanceof ListenLocation) {
			// mListLocation stays null when the host does not implement ListenLocation, so
			// subclasses must check it before use.
			mListLocation = (ListenLocation) this.activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView runs first so the later hooks can reach the views it inflated. The flag passed
		// on is true only when savedInstanceState is non-null.
		View view = initView(container);
		initSettting(savedInstanceState != null);
		initData(savedInstanceState != null);
		initListener(savedInstanceState != null);
		// Restoring comes after data and listeners are set up, and before executeDone.
		if (savedInstanceState != null)
			restoreInstance(savedInstanceState);
		executeDone(savedInstanceState == null ? false : true);
		return view;
	}

	protected void initSettting(boolean hasRestoreInstance) {

	}

	/** 返回是否有网络 **/
	protected boolean hasNetwork() {
		return NetUtils.hasNetWork();
	}

	protected LayoutInflater getLayoutInflater() {
		// Null until onAttach has stored the host.
		if (activity == null)
			return null;
		else
			return activity.getLayoutInflater();
	}

	public boolean menuIsOpend() {
		return activity instanceof DragActivity ? ((DragActivity) activity)
				.isOpen() : false;
	}

	public void toggleMenu() {
		if (activity instanceof DragActivity) {
			ZubuApp.isLogind();
			((DragActivity) activity).toggleMenu();
		}
	}

	public void closeMenu() {
		// Toggles only when the menu is open, so calling this on a closed menu does nothing.
		if (activity instanceof DragActivity
				&& ((DragActivity) activity).isOpen()) {
			((DragActivity) activity).toggleMenu();
		}
	}

	public void openMenu() {
		// Toggles only when the menu is closed, making repeated calls harmless.
		if (activity instanceof DragActivity
				&& !((DragActivity) activity).isOpen()) {
			((DragActivity) activity).toggleMenu();
		}
	}

	public void enableMenu(boolean enable) {
		if (activity instanceof DragActivity) {
			((DragActivity) activity).getDragLayout().setEnabled(enable);
		}
	}

	public void showBottomBar() {
		// Does nothing when the host does not implement FullScreenTranslateCallBack.
		if (activity instanceof FullScreenTranslateCallBack) {
			((FullScreenTranslateCallBack) activity).showOprationBar();
		}
	}

	public void hidenBottombar() {
		if (activity instanceof FullScreenTranslateCallBack) {
			((FullScreenTranslateCallBack) activity).hidenOprationBar();
		}
	}

	protected abstract View initView(ViewGroup container);

	protected abstract void initData(boolean hasRestoreInstance);

	protected abstract void initListener(boolean hasRestoreInstance);

	protected abstract void executeDone(boolean hasRestoreInstance);

	protected abstract void restoreInstance(Bundle savedInstanceState);

	/**
	 * Redeclared abstract so each subclass must write its own state; that Bundle is what
	 * restoreInstance later receives.
	 */
	public abstract void onSaveInstanceState(Bundle outState);

	protected void dismissProgressCircle() {
		// activity is used without a null check, so this must only be called while attached.
		activity.dismissProgressCircle();
	}

	protected void showProgressCircle() {
		activity.showProgressCircle();
	}

	protected void addUserChangedListener(ZubuApp.OnUserChangedListener listener) {
		// Registers through a static ZubuApp call. Pair it with removeUserChangedListener so the
		// listener is not left registered after the fragment goes away.
		ZubuApp.addUserChangedListener(listener);
	}

	protected void removeUserChangedListener(ZubuApp.OnUserChangedListener listener) {
		 ZubuApp.removeUserChangedListener(listener);
	}
	

}
