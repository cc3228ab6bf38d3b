/*
 * Serializable latitude, longitude and address text, so a Latlng can be carried in an Intent
 * extra.
 */
package com.privinia.entities;

import java.io.Serializable;

/**
 * 经纬度及地址描述
 */
public class Latlng implements Serializable {
	public double lat;// 纬度
	public double lng;// 经度
	public String location;// 地址描述

	public Latlng() {
	}

	public Latlng(double lat, double lng, String location) {
		this.lat = lat;
		this.lng = lng;
		this.location = location;
	}
}
