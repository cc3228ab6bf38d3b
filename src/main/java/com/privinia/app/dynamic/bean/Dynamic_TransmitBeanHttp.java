package com.privinia.app.dynamic.bean;

//http请求网络端数据
public class Dynamic_TransmitBeanHttp {
	
	//转发可爱  http请求数据实体
	/**
	 *填写User_id
	 *统一测试User_id 为  10008 
	 */
	public String userid;
	
	/**
	 * fx_content
	 * 转发可爱的评论内容 
	 */
	public String fx_content;
	
	/**
	 * 转发可爱的tid
	 * 
	 */
	public String tid;
	
	
	
	/**
	 * 
	 * 类型
	 */
	public String types;
	
	
	
	/**
	 * useredid:
	 */
	 public String useredid;
	 
	 /**
	  * 
	  * 纬度
	  */
	 public String lat;
	 
	 /**
	  * 
	  * 经度
	  */
	 public String lng;
	
	
}
