package com.easemob.applib;

import java.io.Serializable;

/**
 * 好友（通讯录列表的一项）
 */
public class Chatfriends implements Serializable {

	private static final long serialVersionUID = 1L;
	private String friends_id;
	private String name;
	private String touxiang_uri;
	/** 拼音首字母，非字母为# */
	private String sortLetters;
	/** 特别关心："1"是，"0"否 */
	private String especialCare;

	public String getFriends_id() {
		return friends_id;
	}

	public void setFriends_id(String friends_id) {
		this.friends_id = friends_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTouxiang_uri() {
		return touxiang_uri;
	}

	public void setTouxiang_uri(String touxiang_uri) {
		this.touxiang_uri = touxiang_uri;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getEspecialCare() {
		return especialCare;
	}

	public void setEspecialCare(String especialCare) {
		this.especialCare = especialCare;
	}
}
