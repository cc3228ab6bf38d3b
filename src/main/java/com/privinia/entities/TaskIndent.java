/*
 * Holds one order record for a task: who placed it, its state, time, order number, item count,
 * name, price and category, exposed through getters and setters and Serializable. Value equality
 * covers indentNum, indentTime, money, taskNum, taskState and user. id, taskName and category are
 * left out of both equals and hashCode, so records that differ only in those compare equal and
 * share a hash.
 */
package com.privinia.entities;

import java.io.Serializable;

public class TaskIndent implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;// 主键id

	private User user;// 用户信息

	private int taskState;// 交易状态

	private long indentTime;// 发布时间

	private String indentNum;// 订单编号

	private int taskNum;// 任务数目

	private String taskName;// 任务名称

	private int money;// 订单价格

	private int category;//任务类别（1为专送任务，2为奔跑任务）
	
	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public TaskIndent() {
		super();

	}

	/**
	 * Sets everything except id and category, which stay 0 until their setters run.
	 */
	public TaskIndent(User user, int taskState, long indentTime,
			String indentNum, int taskNum, String taskName, int money) {
		super();
		this.user = user;
		this.taskName = taskName;
		this.taskState = taskState;
		this.indentTime = indentTime;
		this.indentNum = indentNum;
		this.taskNum = taskNum;
		this.money = money;

	}

	/**
	 * Folds the same six fields that equals checks, multiplying by 31 at each step; the long time
	 * is reduced to an int by XORing its high and low 32 bits, and a null indentNum or user
	 * contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((indentNum == null) ? 0 : indentNum.hashCode());
		result = prime * result + (int) (indentTime ^ (indentTime >>> 32));
		result = prime * result + money;
		result = prime * result + taskNum;
		result = prime * result + taskState;
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		return result;
	}

	/**
	 * Requires exactly the same class, then compares fields one by one with null-aware checks on
	 * indentNum and user; the first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TaskIndent other = (TaskIndent) obj;
		if (indentNum == null) {
			if (other.indentNum != null)
				return false;
		} else if (!indentNum.equals(other.indentNum))
			return false;
		if (indentTime != other.indentTime)
			return false;
		if (money != other.money)
			return false;
		if (taskNum != other.taskNum)
			return false;
		if (taskState != other.taskState)
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		return true;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public long getIndentTime() {
		return indentTime;
	}

	public void setIndentTime(long indentTime) {
		this.indentTime = indentTime;
	}

	public String getIndentNum() {
		return indentNum;
	}

	public void setIndentNum(String indentNum) {
		this.indentNum = indentNum;
	}

	public int getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	@Override
	public String toString() {
		return "TaskIndent [id=" + id + ", user=" + user + ", taskState="
				+ taskState + ", indentTime=" + indentTime + ", indentNum="
				+ indentNum + ", taskNum=" + taskNum + ", money=" + money + "]";
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskName() {

		return taskName;
	}
}
