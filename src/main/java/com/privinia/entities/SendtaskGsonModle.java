/*
 * Read-only holder for one posted task, filled by Gson by field name; with no setters or
 * constructor, callers only read the values back through the getters.
 */
package com.privinia.entities;

/**
 * 发任务Gson解析
 */
public class SendtaskGsonModle {

	/**
	 * Every value, counts, distance and pay included, is kept as the String the JSON gives; a key
	 * missing from the JSON leaves its field null.
	 */
	private String destination_address, distance, grade, headaddress, nickname, rs_id, send_task_time,
			start_address, task_name, task_receive_count, task_remuneration;

	public String getDestination_address() {
		return destination_address;
	}

	public String getDistance() {
		return distance;
	}

	public String getGrade() {
		return grade;
	}

	public String getHeadaddress() {
		return headaddress;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRs_id() {
		return rs_id;
	}

	public String getSend_task_time() {
		return send_task_time;
	}

	public String getStart_address() {
		return start_address;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getTask_receive_count() {
		return task_receive_count;
	}

	public String getTask_remuneration() {
		return task_remuneration;
	}
}
