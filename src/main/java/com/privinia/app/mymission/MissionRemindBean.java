package com.privinia.app.mymission;

import java.io.Serializable;

/**
 * 
 * @ClassName: MissionRemindBean
 * @Description: 任务消息的实体类
 */
public class MissionRemindBean implements Serializable {
	/**
	 * Fixed so that instances serialized earlier still deserialize after fields are added or
	 * reordered.
	 */
	private static final long serialVersionUID = 7992583996784749617L;
	public int messageId; // 消息id
	public int messageType; // 消息类型
	public int userId; // 当前用户id
	public String userName; // 发送人
	public int requestUserId; // 发送人id
	public int taskId; // 任务id
	public String theme; // 任务名
	public int isSee; // 是否查看了这条消息
	public String createTime; // 创建时间
	public String messageContent; // 消息内容
	public int taskState;//任务状态

}
