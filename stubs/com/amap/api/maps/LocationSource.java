/*
 * Stand-in for AMap's 3D map SDK: LocationSource, activated by AMap while my-location is enabled.
 * The app hands each fix to the OnLocationChangedListener it is given, for the my-location layer.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
