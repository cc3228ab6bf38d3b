package com.privinia.app.mymission;

/**
 * 
* @ClassName: MisssionStateBean 
* @Description: 状态图标实体类。
 */
public class MissionStateBean {
	/**
	 * Holds a drawable resource id, not the image itself.
	 */
	public int img;//状态图标
	public String state;//状态
	/**
	 * Stays 0 when no count is assigned.
	 */
	public int stateNum = 0;//该状态的数量，默认值为0
	@Override
	public String toString() {
		return "MisssionStateBean [img=" + img + ", state=" + state
				+ ", stateNum=" + stateNum + "]";
	}
	
}
