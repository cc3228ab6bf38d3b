/*
 * Immutable spending record holding a sequence number, time, title and amount, with time and
 * amount kept as strings.
 */
package com.privinia.entities;

/**
 * 全部消费：序号、时间、主题、金额
 */
public class QuanbuxiaofeiModle {
	private int id;
	private String time;
	private String title;
	private String jine;

	public QuanbuxiaofeiModle(int id, String time, String title, String jine) {
		this.id = id;
		this.time = time;
		this.title = title;
		this.jine = jine;
	}

	public int getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getJine() {
		return jine;
	}
}
