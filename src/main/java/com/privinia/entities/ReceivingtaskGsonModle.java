/*
 * Holds one accepted-task record as flat String fields: the task's text, addresses, images, city,
 * pay, counts and times, together with a user profile (nickname, headaddress, grade, realname,
 * sex, age). There is no logic, validation or conversion; every field has a plain getter and
 * setter and starts as null until it is filled. The only constructor is the implicit no-argument
 * one, so an empty object can be made and filled one field at a time.
 */
package com.privinia.entities;

/** 
* @ClassName: ReceivingtaskGsonModle 
* @Description: 接任务Gson解析
*/
public class ReceivingtaskGsonModle {

	/**
	 * All 29 fields are Strings, so values that look numeric, such as uid, age, task_remuneration,
	 * task_receive_count and record_num, stay as text. Callers must parse them and handle null or
	 * non-numeric input themselves.
	 */
	private String task_num,remark,send_time,task_remuneration,task_name,contact_phone,task_receive_count,
	rs_id,send_type,record_num,send_task_comment,initial_uid,task_iamge_assistant_centre,
	destination_address,task_city,task_iamge_assistant_below,task_image_assistant_tall,
	send_task_time,task_text,age,initial_time,nickname,headaddress,grade,
	realname,sex,uid,code,start_address;

	/**
	 * Returns the raw string. Null means age was never set, and an empty or non-numeric value is
	 * passed through unchanged.
	 */
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The pay is kept exactly as received, with no currency or number handling, so any formatting
	 * or arithmetic happens in the caller.
	 */
	public String getTask_remuneration() {
		return task_remuneration;
	}

	public void setTask_remuneration(String task_remuneration) {
		this.task_remuneration = task_remuneration;
	}

	/**
	 * The image fields mix the spellings "iamge" (centre, below) and "image" (tall). Each accessor
	 * repeats its field's spelling exactly, so callers must use the names as written.
	 */
	public String getTask_iamge_assistant_centre() {
		return task_iamge_assistant_centre;
	}

	public void setTask_iamge_assistant_centre(String task_iamge_assistant_centre) {
		this.task_iamge_assistant_centre = task_iamge_assistant_centre;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInitial_time() {
		return initial_time;
	}

	public void setInitial_time(String initial_time) {
		this.initial_time = initial_time;
	}

	public String getTask_city() {
		return task_city;
	}

	public void setTask_city(String task_city) {
		this.task_city = task_city;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	/**
	 * Held as text, so leading zeros or separators are kept as they were.
	 */
	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getRs_id() {
		return rs_id;
	}

	public void setRs_id(String rs_id) {
		this.rs_id = rs_id;
	}

	public String getTask_text() {
		return task_text;
	}

	public void setTask_text(String task_text) {
		this.task_text = task_text;
	}

	public String getTask_image_assistant_tall() {
		return task_image_assistant_tall;
	}

	public void setTask_image_assistant_tall(String task_image_assistant_tall) {
		this.task_image_assistant_tall = task_image_assistant_tall;
	}

	public String getRecord_num() {
		return record_num;
	}

	public void setRecord_num(String record_num) {
		this.record_num = record_num;
	}

	public String getSend_task_comment() {
		return send_task_comment;
	}

	public void setSend_task_comment(String send_task_comment) {
		this.send_task_comment = send_task_comment;
	}

	public String getSend_type() {
		return send_type;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}

	public String getTask_receive_count() {
		return task_receive_count;
	}

	public void setTask_receive_count(String task_receive_count) {
		this.task_receive_count = task_receive_count;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getDestination_address() {
		return destination_address;
	}

	public void setDestination_address(String destination_address) {
		this.destination_address = destination_address;
	}

	public String getTask_num() {
		return task_num;
	}

	public void setTask_num(String task_num) {
		this.task_num = task_num;
	}

	public String getSend_task_time() {
		return send_task_time;
	}

	public void setSend_task_time(String send_task_time) {
		this.send_task_time = send_task_time;
	}

	public String getInitial_uid() {
		return initial_uid;
	}

	public void setInitial_uid(String initial_uid) {
		this.initial_uid = initial_uid;
	}

	public String getTask_iamge_assistant_below() {
		return task_iamge_assistant_below;
	}

	public void setTask_iamge_assistant_below(String task_iamge_assistant_below) {
		this.task_iamge_assistant_below = task_iamge_assistant_below;
	}

	/**
	 * A plain string stored beside the task and user fields; nothing in this class checks or reads
	 * it.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadaddress() {
		return headaddress;
	}

	public void setHeadaddress(String headaddress) {
		this.headaddress = headaddress;
	}

	/**
	 * Returned as text; any ranking or comparison needs parsing by the caller.
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
