/*
 * Stand-in for AMap's search SDK: GeocodeSearch. Answers come on the main thread (code 0), computed from the
 * query and the one place the stand-in knows, the device position set in system properties (see AMapLocation):
 * - reverse geocode: within the query radius of that position, its address; else the region and the point's
 *   coordinates, e.g. "重庆市(29.463277,106.477391)". The province is the configured one within 50 km, else "".
 * - geocode: a name holding "lat,lng" gives that point (so a reverse geocoded address finds its point again);
 *   a name that contains or is part of the configured address, in a matching city, gives the position; else nothing.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";
	private static final float CITY_RADIUS = 50000; // 设定位置 50 公里内算同一城市
	private static final Pattern LAT_LNG = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)");

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener mListener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		// This is worked out at once on the caller's thread; AMap searches over the network off
		// it.
		final RegeocodeAddress address = regeocode(query.getPoint(), query.radius);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
			}
		});
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final GeocodeResult result = new GeocodeResult(geocode(query.name, query.city));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGeocodeSearched(result, 0);
			}
		});
	}

	static RegeocodeAddress regeocode(LatLonPoint p, float radius) {
		AMapLocation device = AMapLocation.fromSettings();
		float[] d = { Float.MAX_VALUE };
		if (device != null)
			Location.distanceBetween(p.getLatitude(), p.getLongitude(), device.getLatitude(), device.getLongitude(), d);
		if (d[0] <= radius)
			return new RegeocodeAddress(device.getAddress(), device.getProvince(), device.getCity());
		boolean inCity = d[0] <= CITY_RADIUS;
		String region = !inCity ? "" : device.getProvince().equals(device.getCity()) ? device.getCity()
				: device.getProvince() + device.getCity();
		return new RegeocodeAddress(region + String.format(Locale.US, "(%.6f,%.6f)", p.getLatitude(), p.getLongitude()),
				inCity ? device.getProvince() : "", inCity ? device.getCity() : "");
	}

	static List<GeocodeAddress> geocode(String name, String city) {
		List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		Matcher m = LAT_LNG.matcher(name);
		AMapLocation device = AMapLocation.fromSettings();
		if (m.find()) {
			LatLonPoint p = new LatLonPoint(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
			RegeocodeAddress a = regeocode(p, 0);
			found.add(new GeocodeAddress(p, a.getFormatAddress(), a.getProvince()));
		} else if (device != null && name.length() > 0 && device.getAddress().length() > 0
				&& (device.getAddress().contains(name) || name.contains(device.getAddress()))
				&& (city == null || city.length() == 0 || (device.getProvince() + device.getCity()).contains(city)
						|| city.contains(device.getCity()))) {
			found.add(new GeocodeAddress(new LatLonPoint(device.getLatitude(), device.getLongitude()),
					device.getAddress(), device.getProvince()));
		}
		return found;
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
