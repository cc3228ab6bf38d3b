/*
 * Serializable set of public fields covering text, user id, permission, image list, place, label
 * id, coordinates and voice address; voiceUrl starts as an empty string rather than null.
 */
package com.privinia.app.dynamic.bean;

import com.privinia.app.task.img;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishBeans implements Serializable {
	public String content;// 描述
	public int userId;
	public int permissions;// 权限
	public ArrayList<img> imageUrls;// 图片地址
	public String location;// 位置
	public int labelIds;// 标签id
	public double latitude;// 地址纬度
	public double longitude;// 经度
	public String voiceUrl = "";//语音地址

}
