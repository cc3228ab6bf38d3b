/*
 * Public nickname string and int picture value, with no accessors.
 */
package com.privinia.app.dynamic.bean;

/**
 * 点赞Bean
 * 
 *
 */
public class Fragment_Dynamic_Likes_ListingBeans { // 昵称
	public String nicknames;
	// 图片
	public int pictures;
}
