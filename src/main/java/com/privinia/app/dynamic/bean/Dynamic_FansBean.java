/*
 * Serializable record for a fan entry, filled through the five-argument constructor, through
 * setters, or by writing the public fields directly. isCare and fansId have no accessors and are
 * not set by either constructor, so they stay null until assigned.
 */
package com.privinia.app.dynamic.bean;

import java.io.Serializable;

/**
 * 粉丝Bean
 * 
 * 
 */

public class Dynamic_FansBean implements Serializable {

	public String isCare;
	public String fansId;
	/*
	 * 头像
	 */
	public String icons;
	/*
	 * 性别
	 */
	public int sexs;
	/*
	 * 昵称
	 */
	public String nicknames;
	/*
	 * 年龄
	 */
	public String ages;
	/*
	 * 被评论人姓名
	 */
	public String to_name;

	/**
	 * Leaves every string null and sexs at 0, for callers that fill fields afterwards.
	 */
	public Dynamic_FansBean() {

	}

	public Dynamic_FansBean(String icons, int sexs, String nicknames,
			String ages, String to_name) {
		super();
		this.icons = icons;
		this.sexs = sexs;
		this.nicknames = nicknames;
		this.ages = ages;
		this.to_name = to_name;
	}

	public String getIcons() {
		return icons;
	}

	public void setIcons(String icons) {
		this.icons = icons;
	}

	public int getSexs() {
		return sexs;
	}

	public void setSexs(int sexs) {
		this.sexs = sexs;
	}

	public String getNicknames() {
		return nicknames;
	}

	public void setNicknames(String nicknames) {
		this.nicknames = nicknames;
	}

	public String getAges() {
		return ages;
	}

	public void setAges(String ages) {
		this.ages = ages;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

}
