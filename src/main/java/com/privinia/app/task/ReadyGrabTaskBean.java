/*
 * Serializable holder for one task grabber shown in a grid: user id, photo address, name, and
 * distance as text.
 */
package com.privinia.app.task;

import java.io.Serializable;

public class ReadyGrabTaskBean implements Serializable{

	private static final long serialVersionUID = -2017780191493692816L;
	/** 抢单人的id */
	public int userId;
	/** 图片地址 */
	public String photoUrl;
	/** 抢单人名字 */
	public String name;
	/** 距离 */
	public String distance;
}
