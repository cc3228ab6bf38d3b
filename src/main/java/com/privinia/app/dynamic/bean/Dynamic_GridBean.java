/*
 * Single-field holder whose public int gr_pic is read and written directly.
 */
package com.privinia.app.dynamic.bean;

/**
 * 动态gridBean
 */
public class Dynamic_GridBean {
	
	public int gr_pic;	//如果布局有固定的元素，可以在此添加相应的属性
}
