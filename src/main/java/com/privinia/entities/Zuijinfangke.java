/*
 * Immutable record of one recent visitor, built once through the constructor with visit time,
 * avatar address, user id and user name; there are only getters, so nothing changes after
 * construction.
 */
package com.privinia.entities;

/**
 * 最近访客
 */
public class Zuijinfangke {
	private long createTime;
	private String head_portrait;
	private int user_id;
	private String user_name;

	public Zuijinfangke(int count, long createTime, String head_portrait, int user_id, String user_name) {
		this.createTime = createTime;
		this.head_portrait = head_portrait;
		this.user_id = user_id;
		this.user_name = user_name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getHead_portrait() {
		return head_portrait;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}
}
