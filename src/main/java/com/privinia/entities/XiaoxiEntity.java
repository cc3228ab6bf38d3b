/*
 * Carries one pushed message's text, id, photo, sender, type code and time, set by the
 * six-argument constructor or by setters with no validation; unlike the other entities here it is
 * not Serializable.
 */
package com.privinia.entities;

/**
 * 消息推送实体类
 */
public class XiaoxiEntity {

	private String information;
	/**
	 * No uniqueness check; equals and hashCode are not overridden, so two messages with the same
	 * id remain different objects to collections.
	 */
	private int xiaoxi_id;
	private String xiaoxi_Photo;
	private String xiaoxi_from;
	/**
	 * Stored as given; codes outside the listed 1 to 10 are not rejected here.
	 */
	private int xiaoxi_type;   //消息类型（1:系统消息、2:邀请注册信息、3:新任务发布、4:主动认证、5:招聘简历、6:聊天、7:任务提醒、8:任务结果、9:应聘、10:PUSH:重复登录）
	private String time;
	
	
	public XiaoxiEntity(String information, int xiaoxi_id, String xiaoxi_Photo,
			String xiaoxi_from, int xiaoxi_type, String time) {
		super();
		this.information = information;
		this.xiaoxi_id = xiaoxi_id;
		this.xiaoxi_Photo = xiaoxi_Photo;
		this.xiaoxi_from = xiaoxi_from;
		this.xiaoxi_type = xiaoxi_type;
		this.time = time;
	}
	
	public XiaoxiEntity() {
		super();
	}

	public String getInformation() {
		return information;
	}
	public void setInformation(String information) {
		this.information = information;
	}
	public int getXiaoxi_id() {
		return xiaoxi_id;
	}
	public void setXiaoxi_id(int xiaoxi_id) {
		this.xiaoxi_id = xiaoxi_id;
	}
	public String getXiaoxi_Photo() {
		return xiaoxi_Photo;
	}
	public void setXiaoxi_Photo(String xiaoxi_Photo) {
		this.xiaoxi_Photo = xiaoxi_Photo;
	}
	public String getXiaoxi_from() {
		return xiaoxi_from;
	}
	public void setXiaoxi_from(String xiaoxi_from) {
		this.xiaoxi_from = xiaoxi_from;
	}

	public int getXiaoxi_type() {
		return xiaoxi_type;
	}
	public void setXiaoxi_type(int xiaoxi_type) {
		this.xiaoxi_type = xiaoxi_type;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
