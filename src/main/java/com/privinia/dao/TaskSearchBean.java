/*
 * Plain record of a saved task search: id, name and url.
 */
package com.privinia.dao;

/**
 * 任务搜索记录
 */
public class TaskSearchBean {
	public int id;
	public String name;
	public String url;
}
