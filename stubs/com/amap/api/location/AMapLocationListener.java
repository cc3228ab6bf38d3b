/*
 * Stand-in for AMap's location SDK: AMapLocationListener, an android LocationListener that also hears AMapLocations.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
