/*
 * Holds an accepted task as flat String fields and attaches two nested profiles: one for the user
 * who published the task (SendTaskUserMap) and one for the user who took it (ReceiveTaskUserMap).
 * Compared with ReceivingtaskGsonModle, it keeps the user details in those nested objects instead
 * of flat fields. It also adds runners_num, task_image_man, task_lat, task_lng and Distance. Every
 * field has a plain getter and setter, with no validation or conversion, and all values start as
 * null.
 */
package com.privinia.entities;

/** 
* @ClassName: RecipientMessage 
* @Description: 已接任务信息，含发布者与接收者的用户信息
*/
public class RecipientMessage {
	/**
	 * All 27 task fields are Strings, including task_lat, task_lng, Distance and
	 * task_remuneration. Numeric use needs parsing, along with handling for null or malformed
	 * text. Distance is the one field whose name starts with a capital letter.
	 */
	private String task_name,task_city,Distance,destination_address,
	uid,task_num,task_remuneration,runners_num,task_receive_count,
	record_num,task_text,task_image_man,send_type,
	task_lat,task_lng,initial_time,initial_uid,task_iamge_assistant_below,
	task_iamge_assistant_centre,task_image_assistant_tall,start_address,
	send_time,send_task_comment,contact_phone,send_task_time,rs_id,remark;
	
	/**
	 * Holds the publisher's profile and stays null until setSendTaskUserMap is called, so callers
	 * must check it before reading nested fields.
	 */
	private SendTaskUserMap sendTaskUserMap;
	
	/**
	 * Holds the receiver's profile. It is independent of sendTaskUserMap, so either one, both, or
	 * neither may be set.
	 */
	private ReceiveTaskUserMap receiveTaskUserMap;

	public String getRunners_num() {
		return runners_num;
	}
	public void setRunners_num(String runners_num) {
		this.runners_num = runners_num;
	}
	public String getTask_remuneration() {
		return task_remuneration;
	}
	public void setTask_remuneration(String task_remuneration) {
		this.task_remuneration = task_remuneration;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTask_iamge_assistant_centre() {
		return task_iamge_assistant_centre;
	}
	public void setTask_iamge_assistant_centre(String task_iamge_assistant_centre) {
		this.task_iamge_assistant_centre = task_iamge_assistant_centre;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTask_text() {
		return task_text;
	}
	public void setTask_text(String task_text) {
		this.task_text = task_text;
	}
	public String getRecord_num() {
		return record_num;
	}
	public void setRecord_num(String record_num) {
		this.record_num = record_num;
	}
	/**
	 * task_lng and task_lat are separate strings with no pairing check, so a record can have one
	 * set and the other null.
	 */
	public String getTask_lng() {
		return task_lng;
	}
	public void setTask_lng(String task_lng) {
		this.task_lng = task_lng;
	}
	public String getTask_image_man() {
		return task_image_man;
	}
	public void setTask_image_man(String task_image_man) {
		this.task_image_man = task_image_man;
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
	public String getDestination_address() {
		return destination_address;
	}
	public void setDestination_address(String destination_address) {
		this.destination_address = destination_address;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getTask_num() {
		return task_num;
	}
	public void setTask_num(String task_num) {
		this.task_num = task_num;
	}
	public String getTask_iamge_assistant_below() {
		return task_iamge_assistant_below;
	}
	public void setTask_iamge_assistant_below(String task_iamge_assistant_below) {
		this.task_iamge_assistant_below = task_iamge_assistant_below;
	}
	public String getStart_address() {
		return start_address;
	}
	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}
	public String getTask_lat() {
		return task_lat;
	}
	public void setTask_lat(String task_lat) {
		this.task_lat = task_lat;
	}
	public String getInitial_time() {
		return initial_time;
	}
	public void setInitial_time(String initial_time) {
		this.initial_time = initial_time;
	}
	/**
	 * The getter is named getDistance, but it reads the capitalised field Distance; the accessor
	 * name and the field name differ in case.
	 */
	public String getDistance() {
		return Distance;
	}
	/**
	 * No "this." is needed here, because the parameter distance and the field Distance differ in
	 * case.
	 */
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getTask_name() {
		return task_name;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public String getTask_city() {
		return task_city;
	}
	public void setTask_city(String task_city) {
		this.task_city = task_city;
	}
	public String getContact_phone() {
		return contact_phone;
	}
	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
	public String getTask_image_assistant_tall() {
		return task_image_assistant_tall;
	}
	public void setTask_image_assistant_tall(String task_image_assistant_tall) {
		this.task_image_assistant_tall = task_image_assistant_tall;
	}
	public String getRs_id() {
		return rs_id;
	}
	public void setRs_id(String rs_id) {
		this.rs_id = rs_id;
	}
	public String getSend_task_comment() {
		return send_task_comment;
	}
	public void setSend_task_comment(String send_task_comment) {
		this.send_task_comment = send_task_comment;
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
	/**
	 * Returns the stored reference, so changes made through it are seen by this RecipientMessage.
	 */
	public SendTaskUserMap getSendTaskUserMap() {
		return sendTaskUserMap;
	}
	public void setSendTaskUserMap(SendTaskUserMap sendTaskUserMap) {
		this.sendTaskUserMap = sendTaskUserMap;
	}
	public ReceiveTaskUserMap getReceiveTaskUserMap() {
		return receiveTaskUserMap;
	}
	public void setReceiveTaskUserMap(ReceiveTaskUserMap receiveTaskUserMap) {
		this.receiveTaskUserMap = receiveTaskUserMap;
	}
	
	/**
	 * This is a non-static inner class, so creating one needs an enclosing RecipientMessage
	 * instance (outer.new SendTaskUserMap()). It has the same eight String fields as
	 * ReceiveTaskUserMap but is a separate type, so one cannot be assigned to the other.
	 */
	public class SendTaskUserMap{
		/**
		 * These are all text, including integral, age and phonenum; the class has no number
		 * parsing or format checks.
		 */
		private String uid,sex,integral,headaddress,age,phonenum,nickname,realname;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		/**
		 * Returns integral as the raw string. Null means it was never set.
		 */
		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getHeadaddress() {
			return headaddress;
		}

		public void setHeadaddress(String headaddress) {
			this.headaddress = headaddress;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getPhonenum() {
			return phonenum;
		}

		public void setPhonenum(String phonenum) {
			this.phonenum = phonenum;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}
		
	}
	
	/**
	 * This is also a non-static inner class with the same fields as SendTaskUserMap. Keeping the
	 * two types separate stops a publisher profile from being stored where a receiver profile is
	 * expected.
	 */
	public class ReceiveTaskUserMap{
		private String uid,sex,integral,headaddress,age,phonenum,nickname,realname;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getHeadaddress() {
			return headaddress;
		}

		public void setHeadaddress(String headaddress) {
			this.headaddress = headaddress;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		/**
		 * The phone number is kept exactly as given, with no normalisation.
		 */
		public String getPhonenum() {
			return phonenum;
		}

		public void setPhonenum(String phonenum) {
			this.phonenum = phonenum;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}
		
	}
}
