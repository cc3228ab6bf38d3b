/*
 * Stand-in for AMap's search SDK: RegeocodeAddress, the name GeocodeSearch gives a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String formatAddress, province;

	RegeocodeAddress(String formatAddress, String province) {
		this.formatAddress = formatAddress;
		this.province = province;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}
}
