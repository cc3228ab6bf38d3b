/*
 * A news item of type 2 that wraps a Task. Both constructors fix the type to 2. toParamArray turns
 * the poster's user id and the task id into alternating key/value strings for a request.
 * buildImgAddress assembles a JSON-like object from the task's non-empty image addresses.
 */
package com.privinia.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class TaskNews extends News implements Serializable {
	/**
	 * 任务动态实体
	 */
	private static final long serialVersionUID = 1L;
	private Task task;

	public TaskNews(String newsId, int browserRecord, User user, long publishTime,
			boolean isPraise, boolean isForward, int forwardNumber,
			int commentNumber, int praiseNumber,
			Task task) {
		// Passes 2 as the type; the no-arg constructor sets the same value through setType, so
		// both creation paths agree.
		super(2, newsId, browserRecord, user, publishTime, isPraise,
				isForward, forwardNumber, commentNumber, praiseNumber);
		this.task = task;
	}

	public TaskNews() {
		super.setType(2);
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	@Override
	public String toString() {
		return "TaskNews [task=" + task + "]";
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}

	@SuppressWarnings("serial")
	public static final Parcelable.Creator<TaskNews> CREATOR = new Parcelable.Creator<TaskNews>() {

		@Override
		public TaskNews createFromParcel(Parcel in) {
			return new TaskNews(in);
		}

		@Override
		public TaskNews[] newArray(int size) {
			return new TaskNews[size];
		}
	};

	private TaskNews(Parcel parcel) {

	}

	@Override
	public String[] toParamArray() {
		// Keys and values alternate as uid, user id, task_num, task id. getUser() and getTask()
		// must both be non-null, or a NullPointerException is thrown.
		String[] params = new String[] { "uid",
				String.valueOf(getUser().getUserId()), "task_num",
				String.valueOf(getTask().getTaskId()) };
		return params;
	}

	/**
	 * With only the main image a and the below image c set, the result is {"imgs":["a","c"]}.
	 */
	private String buildImgAddress() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append('"');
		sb.append("imgs");
		sb.append('"');
		sb.append(":");
		sb.append("[");

		// Counts the images appended; when no image is set the method returns null rather than an
		// object with an empty array.
		int length = 0;
		// The main image is written without a leading comma, while each later image writes one
		// before itself.
		if (!TextUtils.isEmpty(task.getTaskImageMan())) {
			sb.append('"');
			sb.append(task.getTaskImageMan());
			sb.append('"');
			length++;
		}
		if (!TextUtils.isEmpty(task.getTaskImageAssistantTall())) {
			sb.append(",");
			sb.append('"');
			sb.append(task.getTaskImageAssistantTall());
			sb.append('"');
			length++;
		}

		if (!TextUtils.isEmpty(task.getTaskImageAssistantBelow())) {
			sb.append(",");
			sb.append('"');
			sb.append(task.getTaskImageAssistantBelow());
			sb.append('"');
			length++;
		}

		if (!TextUtils.isEmpty(task.getTaskImageAssistantCentre())) {
			sb.append(",");
			sb.append('"');
			sb.append(task.getTaskImageAssistantCentre());
			sb.append('"');
			length++;
		}

		sb.append("]");
		sb.append("}");
		return length > 0 ? sb.toString() : null;
	}
}
