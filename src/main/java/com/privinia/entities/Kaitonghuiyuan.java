/*
 * Immutable membership plan holding duration type, price, membership id, original price and
 * discount, all set once in the constructor.
 */
package com.privinia.entities;

/**
 * 开通会员：时长类型、价格、会员id、原价、折扣
 */
public class Kaitonghuiyuan {
	private int dateType;
	private double jg;
	private int vId;
	private double yj;
	/**
	 * zk is stored as given; nothing here relates it to jg or yj.
	 */
	private double zk;

	public Kaitonghuiyuan(int dateType, double jg, int vId, double yj, double zk) {
		this.dateType = dateType;
		this.jg = jg;
		this.vId = vId;
		this.yj = yj;
		this.zk = zk;
	}

	public int getDateType() {
		return dateType;
	}

	public double getJg() {
		return jg;
	}

	public int getvId() {
		return vId;
	}

	public double getYj() {
		return yj;
	}

	public double getZk() {
		return zk;
	}
}
