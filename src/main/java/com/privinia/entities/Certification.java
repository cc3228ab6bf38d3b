/*
 * Base for certification requests: it holds the user id and type, and subclasses supply the
 * request parameters as a name/value array.
 */
package com.privinia.entities;

/**
 * 认证的基类
 */
public abstract class Certification {

	private int userID;
	/** 认证类型 */
	private int type;

	public Certification(int userID, int type) {
		this.userID = userID;
		this.type = type;
	}

	public int getUserID() {
		return userID;
	}

	public int getType() {
		return type;
	}

	/** 请求参数: 双数为名称, 单数为值 */
	public abstract String[] toArray();
}
