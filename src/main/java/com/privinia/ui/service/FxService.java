/*
 * Started service that, when overlay drawing is allowed, adds a launcher-icon ImageView at the
 * right edge of the screen, centred vertically. Tapping it starts the app's own launch activity,
 * and destroying the service removes it.
 */
package com.privinia.ui.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privinia.R;

/**
 * 悬浮窗服务:在屏幕右侧显示足布图标,点击回到足布(需要悬浮窗权限)
 */
public class FxService extends Service implements View.OnClickListener {

	private WindowManager mWindowManager;
	private ImageView mFloatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// From API 23 on, without the overlay permission onCreate stops here, mFloatView stays
		// null and nothing is shown.
		if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this))
			return;
		// API 26 and up need TYPE_APPLICATION_OVERLAY, and older levels use TYPE_PHONE;
		// FLAG_NOT_FOCUSABLE lets key input go to the window behind.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		mFloatView = new ImageView(this);
		mFloatView.setImageResource(R.drawable.ic_launcher);
		mFloatView.setOnClickListener(this);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(mFloatView, params);
	}

	@Override
	public void onDestroy() {
		// The null check covers the early return in onCreate, where no view was added.
		if (mFloatView != null)
			mWindowManager.removeView(mFloatView);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}
}
