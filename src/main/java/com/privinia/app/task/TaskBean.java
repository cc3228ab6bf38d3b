/*
 * Serializable set of public fields describing a task being created: publisher, theme, type ids,
 * amount, location, contact phone, voice and image URLs, validity period and a few flags.
 */
package com.privinia.app.task;

import java.io.Serializable;
import java.util.ArrayList;

	public class TaskBean implements Serializable {

		/**
		 * Fixed serialVersionUID; changing it makes previously serialized instances fail to
		 * deserialize.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * 当前用户ID
		 */
		public int userId;
		/**
		 * 任务主题
		 */
		public String theme;
		/**
		 * 任务类别ID
		 */
		public int taskTypeId;
		/**
		 * 任务业务类ID
		 */
		public int businessType;
		/**
		 * 金额
		 */
		public double moneys;
		/**
		 * 权限
		 */
		public int permissions;
		/**
		 * 标签
		 */
		public int labelIds;


		/**
		 * 任务描述
		 */
		public String content;
		
		/**
		 * 经度
		 */
		public double lng;
		/**
		 * 纬度
		 */
		public double lat;
		/**
		 * 地址
		 */
		public String location;

		/**
		 * 联系电话
		 */
		public long contactPhone;

		/**
		 * 语音
		 */

		public String voiceUrl = "";
		/**
		 * 有效期
		 */
		public int periodValidity;

		/**
		 * 图片URL
		 */
		public ArrayList<img> imageUrls;
		
	
		public int cx;
		
		public int isAllowShare;

	

}
