/*
 * Holds a channel item's id, name, order and selected flag; only id and name have accessors.
 */
package com.privinia.bean;

/**
 * 栏目(兴趣)项
 */
public class ChannelItem {
	private int id;
	private String name;
	/**
	 * orderId and selected are set only by the four-argument constructor.
	 */
	private int orderId;
	private int selected;

	public ChannelItem() {
	}

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
