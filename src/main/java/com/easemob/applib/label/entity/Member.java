package com.easemob.applib.label.entity;

import com.easemob.applib.Chatfriends;

/**
 * 标签中的成员：即一个好友
 */
public class Member extends Chatfriends {

	private static final long serialVersionUID = 1L;
}
