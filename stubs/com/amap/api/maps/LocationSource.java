/*
 * Stand-in for AMap's 3D map SDK: LocationSource, activated by AMap while my-location is enabled.
 * The app only keeps the OnLocationChangedListener it is given, so that has no member.
 */
package com.amap.api.maps;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
	}
}
