/*
 * Stand-in for AMap's location SDK (LocationManagerProxy era): AMapLocation.
 * There is no positioning here; the device position is a setting, read from system properties:
 *   zubu.lat, zubu.lng  latitude and longitude in degrees, as AMap reports them (GCJ-02);
 *                       while either is unset there is no fix and no listener hears anything
 *   zubu.city           the city there (default "")
 *   zubu.province       its province (default: zubu.city, as for 重庆市)
 *   zubu.address        its street address (default: province and city)
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private String province, city, address;

	private AMapLocation() {
		super(LocationProviderProxy.AMapNetwork);
	}

	/** 系统属性设定的设备位置, 没有设定时为 null (stand-in only) */
	public static AMapLocation fromSettings() {
		String lat = System.getProperty("zubu.lat"), lng = System.getProperty("zubu.lng");
		if (lat == null || lng == null)
			return null;
		AMapLocation l = new AMapLocation();
		l.setLatitude(Double.parseDouble(lat));
		l.setLongitude(Double.parseDouble(lng));
		l.setTime(System.currentTimeMillis());
		l.city = System.getProperty("zubu.city", "");
		l.province = System.getProperty("zubu.province", l.city);
		l.address = System.getProperty("zubu.address", l.province.equals(l.city) ? l.city : l.province + l.city);
		return l;
	}

	/** 设定的位置总是定位成功: 错误码 0 */
	public AMapLocException getAMapException() {
		return new AMapLocException();
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
