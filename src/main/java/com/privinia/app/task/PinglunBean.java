/*
 * Serializable holder for one evaluation of a task: the task and evaluator ids, five integer
 * scores and free text, kept as public fields with no logic.
 */
package com.privinia.app.task;

import java.io.Serializable;

public class PinglunBean implements Serializable {
	private static final long serialVersionUID = 4352417193926914880L;

	/** 任务Id */
	public int taskId;

	/** 评论人Id */
	public int evaluationPeopleId;

	/** 综合评分 */
	public int comprehensive;

	/** 态度评分 */
	public int attitude;

	/** 专业评分 */
	public int professional;

	/** 守时评分 */
	public int punctual;

	/** 文化程度 */
	public int literacy;

	/** 内容 */
	public String content;
}
