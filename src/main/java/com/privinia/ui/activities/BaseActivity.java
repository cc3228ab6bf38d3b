/*
 * Base for the app's activities. On create it records itself with ActivityManager and registers a
 * local receiver for LocationService's location broadcasts; on destroy it undoes both. Each
 * received location goes to the listeners added through the ListenLocation methods. Subclasses
 * supply four init hooks and get helpers for toasts, one waiting dialog, a network check, and
 * opening the profile or picture viewer by class name.
 */
package com.privinia.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.privinia.entities.User;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.dialog.WaitingProgressDialog;
import com.privinia.utils.ActivityManager;
import com.privinia.utils.LocationService;
import com.privinia.utils.NetWorkUtils;

import java.util.ArrayList;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements ListenLocation {

	protected static final String TAG = "[BaseActivity.class]";

	protected BaseActivity activity = this;

	private WaitingProgressDialog mProgress;

	/**
	 * contains keeps listeners unique, and they are notified in the order they were added.
	 */
	private final ArrayList<OnLocationChangedmListener> mLocationListeners = new ArrayList<OnLocationChangedmListener>();

	/** 位置改变的广播(LocationService发出) */
	private final BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getParcelableExtra gives null when the broadcast lacks the extra, and listeners
			// receive that null.
			Location loc = intent.getParcelableExtra(LocationService.LOCATION_KEY);
			// Iterating over a copy lets a listener add or remove listeners during its callback
			// without a ConcurrentModificationException.
			for (OnLocationChangedmListener l : new ArrayList<OnLocationChangedmListener>(mLocationListeners)) {
				l.onLocationChanged(loc);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration follows super.onCreate and is reversed in onDestroy before super, tying the
		// receiver and the record to the activity's lifetime.
		ActivityManager.getInstance().addLauncherRecord(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(mLocationReceiver,
				new IntentFilter(LocationService.ACTION_LOCATION_CHANGED));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationReceiver);
		ActivityManager.getInstance().removeLauncherRecord(this);
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initListener();

	protected abstract void initData();

	protected abstract void initSetting();

	/** 是否接收任务消息 */
	protected boolean addTaskMessageListener() {
		return true;
	}

	/** 没有标题栏,在super.onCreate之前调用 */
	protected void noTitleBar() {
		// requestWindowFeature throws once content has been added, so this must also come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 全屏,在super.onCreate之前调用 */
	protected void fullScreen() {
		noTitleBar();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 显示等待进度框 */
	public void showProgressCircle() {
		// mProgress doubles as a shown flag, so repeated calls show only one dialog until
		// dismissProgressCircle clears it.
		if (mProgress == null) {
			mProgress = WaitingProgressDialog.newInstance();
			mProgress.show(getFragmentManager(), WaitingProgressDialog.TAG);
		}
	}

	/** 隐藏等待进度框 */
	public void dismissProgressCircle() {
		if (mProgress != null) {
			// Clearing the field lets the next showProgressCircle create a new dialog.
			mProgress.dismiss();
			mProgress = null;
		}
	}

	/** 返回是否有网络 */
	protected boolean hasNetConnected() {
		return NetWorkUtils.isNetworkAvailable(this);
	}

	/** 用户头像点击,打开用户资料 */
	public void onUserHeaderClicked(User user) {
		// Classes are named by string, so a renamed target still compiles but startActivity then
		// throws ActivityNotFoundException.
		Intent intent = new Intent().setClassName(this, "com.privinia.ui.activities.MyActivityPersonaldata");
		// The id is sent as a String extra, made by joining it to an empty string.
		intent.putExtra("user_id", "" + user.getUserId());
		startActivity(intent);
	}

	/** 浏览大图 */
	public void showPictures(ArrayList<String> urls, int index) {
		Intent intent = new Intent().setClassName(this, "com.privinia.ui.activities.ImagePagerActivity");
		// The list becomes a String array under image_urls, with the start position under
		// image_index, the form ImagePagerActivity reads.
		intent.putExtra("image_urls", urls.toArray(new String[urls.size()]));
		intent.putExtra("image_index", index);
		startActivity(intent);
	}

	@Override
	public void addLocationChangedListener(OnLocationChangedmListener listener) {
		// Adding the same listener again has no effect.
		if (!mLocationListeners.contains(listener))
			mLocationListeners.add(listener);
	}

	@Override
	public void removeLocationChangedListener(OnLocationChangedmListener listener) {
		// Removing a listener that is not present has no effect.
		mLocationListeners.remove(listener);
	}

	@Override
	public Location getCurrentLocation() {
		// Comes from LocationService's static getter, separately from the broadcasts received
		// here.
		return LocationService.getCurrentLocation();
	}
}
