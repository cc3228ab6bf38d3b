/*
 * Serializable holder for a complaint about a task: the task id, the complaining user's id and the
 * reason text.
 */
package com.privinia.app.task;

import java.io.Serializable;

public class ShenshuBean implements Serializable {
	private static final long serialVersionUID = -5787462272272713656L;

	/** 任务Id */
	public int taskId;

	/** 申诉人Id */
	public int userId;

	/** 申诉原因 */
	public String content;
}
