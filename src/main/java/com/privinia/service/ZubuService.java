/*
 * Unbound service that relays location broadcasts. While alive it listens on the local broadcast
 * manager for LocationService's location-changed action and re-sends each one under a second
 * action name with the same extras. Registration is made in onCreate and undone in onDestroy.
 */
package com.privinia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.privinia.utils.LocationService;

/**
 * 足布后台服务:把定位服务的位置变化转发为应用(Zubu)所听的广播,由它上传位置
 */
public class ZubuService extends Service {

	private final BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// putExtras copies every extra, so the location stays under the key LocationService
			// used.
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					new Intent("com.privinia.loctionservice.action.location.changed").putExtras(intent));
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(this).registerReceiver(mLocationReceiver,
				new IntentFilter(LocationService.ACTION_LOCATION_CHANGED));
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocationReceiver);
		super.onDestroy();
	}
}
