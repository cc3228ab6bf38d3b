/*
 * Serializable record of a nearby runner: profile strings, a numeric user id and a distance. The
 * constructor stores age, avatar, lat, lnt, sex, id, name, isCare, authentication and distance.
 */
package com.privinia.amap;

import java.io.Serializable;

/**
 * 附近跑客
 */
public class Fujinpaoke implements Serializable {
	private String age, head_portrait, lat, lnt, sex, user_name, isCare, authentication;
	private long user_id;
	/**
	 * Fixed at construction and not recomputed when the location changes.
	 */
	private double distance;

	public Fujinpaoke(String addr, String addrState, String age, String emotional, String emotionalState,
			String head_portrait, String hometown, String hometownState, String lat, String lnt,
			String mobilePhone, String phoneCode, String pushId, String rzState, String school,
			String schoolState, String sex, String signature, long user_id, String user_name, String isCare,
			String authentication, double distance) {
		this.age = age;
		this.head_portrait = head_portrait;
		this.lat = lat;
		this.lnt = lnt;
		this.sex = sex;
		this.user_id = user_id;
		this.user_name = user_name;
		this.isCare = isCare;
		this.authentication = authentication;
		this.distance = distance;
	}

	public String getAge() {
		return age;
	}

	public String getHead_portrait() {
		return head_portrait;
	}

	public String getLat() {
		return lat;
	}

	public String getLnt() {
		return lnt;
	}

	public String getSex() {
		return sex;
	}

	public long getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getIsCare() {
		return isCare;
	}

	/**
	 * isCare is the only field with a setter, so a follow toggle can update the record in place.
	 */
	public void setIsCare(String isCare) {
		this.isCare = isCare;
	}

	public String getAuthentication() {
		return authentication;
	}

	public double getDistance() {
		return distance;
	}
}
