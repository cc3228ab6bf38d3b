/*
 * Fragment-activity base for map screens. It answers getCurrentLocation from LocationService's
 * static state and gives TAG as the subclass's simple name.
 */
package com.privinia.amap;

import android.location.Location;
import android.support.v4.app.FragmentActivity;

/**
 * 地图界面的基类,提供位置监听接口
 */
public abstract class BaseActivity extends FragmentActivity implements ListenLocation {

	protected final String TAG = getClass().getSimpleName();

	@Override
	public Location getCurrentLocation() {
		return LocationService.getCurrentLocation();
	}
}
