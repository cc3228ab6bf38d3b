/*
 * Mutable bean that carries the values of a task being published, with one getter and one setter
 * per field and no other logic. Every field is a String, coordinates and moneys included. Values
 * are therefore stored exactly as given, null included, with no parsing or range checks, and
 * callers must convert them.
 */
package com.privinia.entities;

public class EntityTaskOfPulish {
	private String task_typeId;
	private String destination;// 终点
	/**
	 * destination_ln and destination_la go with destination, as origin_ln and origin_la go with
	 * origin; nothing here keeps each pair set together.
	 */
	private String destination_ln;
	private String destination_la;
	private String origin;// 起点
	private String origin_ln;
	private String origin_la;
	/**
	 * Being a String, a value such as 12.50 keeps its exact formatting and is never checked as a
	 * number.
	 */
	private String moneys;
	private String cx;
	private String contactPhone;
	private String theme;
	private String content;
	private String periodValidity;
	private String businessType;
	private String userid;
	/**
	 * lat and lng form a third coordinate pair, separate from the origin and destination pairs.
	 */
	private String lat;
	private String lng;

	public String getTask_typeId() {
		return task_typeId;
	}

	public void setTask_typeId(String task_typeId) {
		this.task_typeId = task_typeId;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDestination_ln() {
		return destination_ln;
	}

	/**
	 * Assigns without validation, so a non-numeric or null value is returned unchanged by
	 * getDestination_ln.
	 */
	public void setDestination_ln(String destination_ln) {
		this.destination_ln = destination_ln;
	}

	public String getDestination_la() {
		return destination_la;
	}

	public void setDestination_la(String destination_la) {
		this.destination_la = destination_la;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getOrigin_ln() {
		return origin_ln;
	}

	public void setOrigin_ln(String origin_ln) {
		this.origin_ln = origin_ln;
	}

	public String getOrigin_la() {
		return origin_la;
	}

	public void setOrigin_la(String origin_la) {
		this.origin_la = origin_la;
	}

	public String getMoneys() {
		return moneys;
	}

	public void setMoneys(String moneys) {
		this.moneys = moneys;
	}

	public String getCx() {
		return cx;
	}

	public void setCx(String cx) {
		this.cx = cx;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPeriodValidity() {
		return periodValidity;
	}

	public void setPeriodValidity(String periodValidity) {
		this.periodValidity = periodValidity;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * Like every setter here, it overwrites the field directly; a later getLng returns exactly
	 * this reference.
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

}
