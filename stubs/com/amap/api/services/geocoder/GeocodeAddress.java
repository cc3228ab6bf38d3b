/*
 * Stand-in for AMap's search SDK: GeocodeAddress, a place found for a name.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private final LatLonPoint point;
	private final String formatAddress, province;

	GeocodeAddress(LatLonPoint point, String formatAddress, String province) {
		this.point = point;
		this.formatAddress = formatAddress;
		this.province = province;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}
}
