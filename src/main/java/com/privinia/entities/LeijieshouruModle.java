package com.privinia.entities;

/**
 * 累计收入：序号、时间、主题、金额
 */
public class LeijieshouruModle {
	private int id;
	private String time;
	private String title;
	private String jine;

	public LeijieshouruModle(int id, String time, String title, String jine) {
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
