package com.privinia.entities;

/**
 * 自助寻找工作  工作标准城市  保存
 * */
public class WorkCityInfo {
	/**
	 * Defaults to true, so a new instance starts in auto-match mode until set otherwise.
	 */
	public boolean isAutoCity = true;		// 是否智能匹配城市
	public City city;		// 智能匹配城市  或  选择的城市
	public Latlng fineLocation;		// 详细定位(非标准城市)
}
