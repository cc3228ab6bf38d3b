/*
 * A city with an id, a name and a parent id; only the name is readable.
 */
package com.privinia.entities;

/**
 * 城市
 */
public class City {
	private int id;
	private String name;
	private int parentId;

	public City(int id, String name, int parentId) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}
}
