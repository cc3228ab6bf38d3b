/*
 * Runs as an Android service that owns a MixModeLocation, asks it for updates on creation and
 * rebroadcasts each fix inside the app. onLocationChanged stores the fix in a static field for
 * getCurrentLocation and sends it as a local broadcast under ACTION_LOCATION_CHANGED, with the
 * Location stored as an extra under LOCATION_KEY. isAlive is set in onCreate and cleared in
 * onDestroy. The static startService remembers its context and intent so stopService can later
 * stop that same intent.
 */
package com.privinia.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.privinia.amap.MixModeLocation;

public class LocationService extends Service implements MixModeLocation.OnLocationChangedListener {
	
	public static final String ACTION_LOCATION_CHANGED = "action.location.changed";
	public static final String LOCATION_KEY = "location.key";
	
	/**
	 * Interval in milliseconds: 30 * 1000 = 30000, that is 30 seconds, passed to MixModeLocation
	 * in onCreate.
	 */
	public static final long UPDATE_LOCATION_INTERVAL = 30 * 1000;
	private static Location currentLocation = null;
	private MixModeLocation mMixModelocation;
	public static boolean isAlive = false;
	private static Context mContext;
	private static Intent mIntent;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and is used only as a started service.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mMixModelocation = new MixModeLocation(getApplicationContext(), UPDATE_LOCATION_INTERVAL, 50);
		mMixModelocation.setLocationChangedListener(this);
		mMixModelocation.requestUpdate();
		isAlive = true;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMixModelocation != null) {
			// Stops location updates before isAlive is cleared, so no further fixes are broadcast
			// after destruction.
			mMixModelocation.removeUpdateListener();
		}
		isAlive = false;
	}
	
	
	public final static Location getCurrentLocation() {
		return currentLocation;
	}
	
	
	public final static void startService(Context context) {
		mContext = context;
		mIntent = new Intent(context, com.privinia.amap.LocationService.class);
		context.startService(mIntent);
	}
	
	public final static void stopService() {
		// Does nothing if startService was never called, since no context has been stored yet.
		if (mContext != null) {
			mContext.stopService(mIntent);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		currentLocation = location;
		Intent intent = new Intent(ACTION_LOCATION_CHANGED);
		intent.putExtra(LOCATION_KEY, location);
		// LocalBroadcastManager delivers the intent only to receivers registered in this app's
		// process.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void onAccChanged(float acc) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnable(String provider) {
		
	}
	
	
}
