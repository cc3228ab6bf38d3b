/*
 * Serializable group of public int fields: type, user id, coordinates, sex and current page.
 */
package com.privinia.app.dynamic.bean;

import java.io.Serializable;

public class DynamicListBean implements Serializable{
	
	public int type;
	public int userId;
	public int lat;
	public int lng;
	public int sex;
	public int currentPage;
	
	
	
	
}
