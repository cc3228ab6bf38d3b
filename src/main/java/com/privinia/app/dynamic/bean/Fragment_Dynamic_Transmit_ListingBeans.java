package com.privinia.app.dynamic.bean;

/*
 * 转发
 */
public class Fragment_Dynamic_Transmit_ListingBeans {
	// 时间
	public String times;
	// 内容
	public String content;
	// 昵称
	public String nicknames;
	// 图片
	public int pictures;
}
