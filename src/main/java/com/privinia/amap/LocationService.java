/*
 * Location service that copies each fix into both Constent caches before deferring to the base
 * class. For AMap fixes it also keeps the AMap object and its address.
 */
package com.privinia.amap;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/**
 * 定位服务(同com.privinia.utils.LocationService),另存高德定位结果
 */
public class LocationService extends com.privinia.utils.LocationService {
	public static AMapLocation currentLocation;
	public static AMapLocation ZUBU_AMapLocation;

	@Override
	public void onLocationChanged(Location location) {
		// A plain Location leaves currentLocation and CurrentWeizhi at their previous values.
		if (location instanceof AMapLocation) {
			currentLocation = Constent.CurrentLocation = (AMapLocation) location;
			Constent.CurrentWeizhi = currentLocation.getAddress();
		}
		com.privinia.constent.Constent.CurrentLocation = location;
		Constent.latitude = location.getLatitude();
		Constent.longitude = location.getLongitude();
		super.onLocationChanged(location);
	}
}
