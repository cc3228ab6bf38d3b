/*
 * Stand-in for AMap's 3D map SDK: Marker, a marker added to the stand-in AMap.
 */
package com.amap.api.maps.model;

public class Marker {

	private final String title;

	public Marker(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
