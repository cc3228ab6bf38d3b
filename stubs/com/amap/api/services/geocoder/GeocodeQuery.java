/*
 * Stand-in for AMap's search SDK: GeocodeQuery, a place name to find, in a city.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String name, city;

	public GeocodeQuery(String name, String city) {
		this.name = name;
		this.city = city;
	}
}
