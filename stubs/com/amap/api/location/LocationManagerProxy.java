/*
 * Stand-in for AMap's location SDK: LocationManagerProxy. Each registered AMapLocationListener hears the
 * device position set in system properties (see AMapLocation) on the main thread: once at once, then,
 * when minTime > 0, every minTime ms as long as the position has moved minDistance metres since the last fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> mRequests = new HashMap<AMapLocationListener, Runnable>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	public void requestLocationUpdates(String provider, final long minTime, final float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable request = new Runnable() {
			private Location last;

			@Override
			public void run() {
				AMapLocation loc = AMapLocation.fromSettings();
				if (loc != null && (last == null || last.distanceTo(loc) >= minDistance)) {
					last = new Location(loc); // 监听者可能改动 loc
					listener.onLocationChanged(loc);
				}
				if (minTime > 0 && mRequests.get(listener) == this)
					mHandler.postDelayed(this, minTime);
			}
		};
		mRequests.put(listener, request);
		mHandler.post(request);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable request = mRequests.remove(listener);
		if (request != null)
			mHandler.removeCallbacks(request);
	}

	public void setGpsEnable(boolean enable) {
	}

	public void destroy() {
		for (Runnable request : mRequests.values())
			mHandler.removeCallbacks(request);
		mRequests.clear();
	}
}
