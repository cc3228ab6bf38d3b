/*
 * Holds a job type, task type id and type name as three strings, set together by the constructor
 * or one by one through setters. It declares no serialVersionUID, so Java derives one from the
 * class shape and any member change breaks older serialized forms.
 */
package com.privinia.entities;

import java.io.Serializable;

public class WeiZhiyerenzheng implements Serializable{
	private String job_type;
	private String task_typeId;
	private String typeName;
	
	
	public WeiZhiyerenzheng(String job_type,
			String task_typeId, String typeName) {
		super();
		this.job_type = job_type;
		this.task_typeId = task_typeId;
		this.typeName = typeName;
	}
	public WeiZhiyerenzheng() {
		super();
	}
	public String getJob_type() {
		return job_type;
	}
	public void setJob_type(String job_type) {
		this.job_type = job_type;
	}
	public String getTask_typeId() {
		return task_typeId;
	}
	public void setTask_typeId(String task_typeId) {
		this.task_typeId = task_typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}	
}
