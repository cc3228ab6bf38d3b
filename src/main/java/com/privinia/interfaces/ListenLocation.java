/*
 * Contract for a host that keeps location listeners and reports the current location; BaseActivity
 * implements it by passing broadcast locations on to its listeners.
 */
package com.privinia.interfaces;

import android.location.Location;

/**
 * 位置监听,同com.easemob.applib.ListenLocation
 */
public interface ListenLocation {
	void addLocationChangedListener(OnLocationChangedmListener listenLocation);

	void removeLocationChangedListener(OnLocationChangedmListener listenLocation);

	Location getCurrentLocation();

	interface OnLocationChangedmListener {
		void onLocationChanged(Location location);
	}

	/** 旧名称 */
	interface OnLocationChangedListener extends OnLocationChangedmListener {
	}
}
