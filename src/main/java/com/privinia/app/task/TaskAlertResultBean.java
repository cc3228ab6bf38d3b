/*
 * Serializable holder for a task alert result: user id, task id, image URL and title.
 */
package com.privinia.app.task;

import java.io.Serializable;

public class TaskAlertResultBean implements Serializable{
	
	private static final long serialVersionUID = 6595843285354010232L;
	
	public String muserId;
	public int taskId;
	public String imgUrl;
	public String title;
}
