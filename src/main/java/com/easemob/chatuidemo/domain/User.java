package com.easemob.chatuidemo.domain;

/**
 * 环信联系人
 */
public class User {

	private String username;
	private String nick;
	/** 分组的首字母 */
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
