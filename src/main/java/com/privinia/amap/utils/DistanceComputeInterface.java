package com.privinia.amap.utils;

/**
 * Each point is passed longitude first, then latitude (x then y). getDistanceBySpeed takes no
 * coordinates; its units depend on the time and speed given.
 */
public interface DistanceComputeInterface {
	/**
	 * 计算两点之间的距离（短距离）
	 * @param x0 经度坐标
	 * @param y0 纬度坐标
	 * @param x1 经度坐标1
	 * @param y1 纬度坐标1
	 */
	public double getShortDistance(double x0, double y0, double x1, double y1);

	/**
	 * 计算两点之间的距离（长距离）
	 * @param x0 经度坐标
	 * @param y0 纬度坐标
	 * @param x1 经度坐标1
	 * @param y1 纬度坐标1
	 */
	public double getLongDistance(double x0, double y0, double x1, double y1);

	/**
	 * 计算两点之间的精确距离
	 * @param x0 经度坐标
	 * @param y0 纬度坐标
	 * @param x1 经度坐标1
	 * @param y1 纬度坐标1
	 */
	public double getAccurancyDistance(double x0, double y0, double x1, double y1);

	/**
	 * 计算两点之间的距离
	 * @param x0 经度坐标
	 * @param y0 纬度坐标
	 * @param x1 经度坐标1
	 * @param y1 纬度坐标1
	 */
	public double getDistance(double x0, double y0, double x1, double y1);

	/**
	 * 根据时间和速度计算距离
	 * @param time 时间段
	 * @param speed 速度
	 */
	public double getDistanceBySpeed(double time, double speed);


}
