/*
 * Same fields and constructor as QuanbuxiaofeiModle, under its own type.
 */
package com.privinia.entities;

/**
 * 累计收入：序号、时间、主题、金额（与全部消费的记录相同）
 */
public class LeijieshouruModle extends QuanbuxiaofeiModle {

	public LeijieshouruModle(int id, String time, String title, String jine) {
		super(id, time, title, jine);
	}
}
