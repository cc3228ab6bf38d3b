/*
 * Stand-in for AMap's 3D map SDK: UiSettings. The stand-in map draws no controls and has no gestures
 * beyond a tap, so these settings change nothing.
 */
package com.amap.api.maps;

public class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setZoomPosition(int position) {
	}

	public void setLogoPosition(int position) {
	}
}
