/*
 * Starts an asynchronous AMap reverse-geocode for one point; the result reaches the given
 * listener, not a return value.
 */
package com.privinia.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class GeoCoder {

	/** 逆地理编码，结果交给 listener.onRegeocodeSearched */
	public static void regeocode(Context context, double latitude, double longitude,
			GeocodeSearch.OnGeocodeSearchListener listener) {
		GeocodeSearch search = new GeocodeSearch(context);
		search.setOnGeocodeSearchListener(listener);
		// The query uses a search radius of 200 and the AMAP coordinate type, so the coordinates
		// must already be in that system.
		search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
	}
}
