package com.easemob.applib.label.entity;

import java.io.Serializable;

/**
 * 好友标签
 */
public class Label implements Serializable {

	private static final long serialVersionUID = 1L;
	private String labelId;
	private String name;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
