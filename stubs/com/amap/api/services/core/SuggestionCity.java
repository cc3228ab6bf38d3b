/*
 * Stand-in for AMap's search SDK: SuggestionCity, another city where a keyword would be found. The stand-in
 * knows a single city (see AMapLocation), so PoiSearch never suggests one.
 */
package com.amap.api.services.core;

public class SuggestionCity {

	private String cityName, cityCode, adCode;

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
