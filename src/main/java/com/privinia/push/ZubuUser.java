/*
 * Pairs a user id with a Latlng location as a small Serializable value; the no-argument
 * constructor leaves location null and userId 0, and the other constructor sets both.
 */
package com.privinia.push;

import com.privinia.entities.Latlng;

import java.io.Serializable;

public class ZubuUser implements Serializable {

	private static final long serialVersionUID = -6355515556257854186L;

	private Latlng location;
	private int userId = 0;

	public ZubuUser() {
		super();
	}

	public ZubuUser(Latlng location, int userid) {
		super();
		this.location = location;
		this.userId = userid;
	}

	public Latlng getLocation() {
		return location;
	}

	public void setLocation(Latlng location) {
		this.location = location;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int user_id) {
		this.userId = user_id;
	}

}
