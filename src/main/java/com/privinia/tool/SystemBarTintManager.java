/*
 * Colours the window's status bar from a colour resource, but only after
 * setStatusBarTintEnabled(true); until then setStatusBarTintResource does nothing.
 */
package com.privinia.tool;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/**
 * 状态栏着色
 */
public class SystemBarTintManager {

	private final Window mWindow;

	private boolean mEnabled;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/** res 为颜色资源，0 为无背景 */
	public void setStatusBarTintResource(int res) {
		if (mEnabled) {
			// Window.setStatusBarColor needs API 21 and Context.getColor needs API 23.
			mWindow.setStatusBarColor(res == 0 ? Color.TRANSPARENT : mWindow.getContext().getColor(res));
		}
	}
}
