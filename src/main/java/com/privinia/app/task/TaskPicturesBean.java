/*
 * Holds one task picture (task id, picture id, URL); Serializable for Intent extras.
 */
package com.privinia.app.task;

import java.io.Serializable;

public class TaskPicturesBean implements Serializable{

	private static final long serialVersionUID = 8033656727174530600L;

	public int taskId, taskPictureId;
	public String pictureUrl;
}
