/*
 * Holds the request addresses used by the task screens as string constants in the nested URL
 * class. Most are the server prefix from NetworkAddress.IP2 plus a path ending in '?', ready for
 * query parameters to follow. The two file-server addresses stand on their own and differ only in
 * their type parameter. UNREADMSG ends in 'userId=' so the caller appends an id, while QUERYPEOPLE
 * and WRITEDO already hold an STYPE parameter and end in '&'.
 */
package com.privinia.app.task;

import com.privinia.tool.NetworkAddress;

/**
 * 所有接口，照抄这个格式
 */
public final class RequestURLUtils {

	/**
	 * Every prefixed constant is built from IP, so changing IP moves all of them together; the two
	 * file-server addresses are not affected.
	 */
	public static final class URL {
		
		//=========================================================================
		//========================常用服务器=======================================
		//=========================================================================
		public static final String IP=NetworkAddress.IP2;

		/** 发布任务 */
		public static final String RELEASETASK = IP + "/Zubu/task/releaseTask.do?";
		
		/** 附近的任务查询 */
		public static final String NEARQUERYTASK = IP + "/Zubu/task/nearQueryTask.do?";
		
		/** 任务详情 */
		public static final String DETAILTASK = IP+"/Zubu/task/taskDetails.do?";
		
		/** 抢单接口 */
		public static final String ROBORDER = IP+"/Zubu/task/robOrder.do?";
		
		/** 任务取消 */
		public static final String CANCELTASK = IP + "/Zubu/task/cancelTask.do?";
		
		/** 我的任务列表 */
		public static final String MYTASK = IP + "/Zubu/task/myTask.do?";
		
		/** 获取任务消息 */
		public static final String MESSAGE = IP + "/Zubu/task/message.do?";
		
		//========================文件服务器通用接口=================================
		
		/** 保存发布任务图片 */
		public static final String SAVEPHOTOASK = "http://203.0.113.10:8079/FileServer/album/save.do?type=2";
		
		/** 保存发布语音 */
		public static final String SAVEVOICETASK = "http://203.0.113.10:8079/FileServer/album/save.do?type=3";
		
		/** 查询指定的用户信息 */
		public static final String QUERYPEOPLE = IP + "/Zubu/user/query.do?STYPE=4&";
		
		/** 任务完成 */
		public static final String COMPLETETASK = IP + "/Zubu/task/completeTask.do?";

		/**
		 * 确认抢单人
		 *
		 * 接口：/task/confirmSelect.do
		 * 参数：userId,taskId,grabSingleId,types
		 */
		public static final String COMFIRMSELECT = IP+"/Zubu/task/confirmSelect.do?";
		
		/**
		 * 评价
		 * 
		 * 接口：/task/evaluation.do
		 */
		public static final String EVALUATION = IP+"/Zubu/task/evaluation.do?";
		
		/**
		 * 申诉
		 * 
		 * 接口：/task/complaint.do
		 */
		public static final String COMPLAINT = IP+"/Zubu/task/complaint.do?";
		
		/**
		 * 协商退款
		 * 
		 * 接口：/task/negotiateRefund.do
		 */
		public static final String NEGOTIATEREFUND = IP+"/Zubu/task/negotiateRefund.do?";
		
		/**
		 * 是否同意退款
		 * 
		 * 接口：/task/isAgreeRefund.do
		 */
		public static final String ISAGREEREFUND = IP+"/Zubu/task/isAgreeRefund.do?";
		
		/**
		 * 抢单人名单
		 * 
		 * 接口：/task/runners.do
		 * 参数：userId,taskId,lng,lat
		 */
		public static final String RUNNERS = IP+"/Zubu/task/runners.do?";
		
		//====================消息==========================================
		
		/** 判断用户是否有新消息 */
		public static final String UNREADMSG = IP + "/Zubu/message/unReadMsg.do?userId=";
		
		/**查询谁看了我*/
		public static final String WRITEDO = IP+"/Zubu/user/write.do?STYPE=9&";
		
		/**分享任务*/
		public static final String SHARED_URL = IP+"/Zubu/task/share.do?";
	}
}
