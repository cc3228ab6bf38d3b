/*
 * Holds the working city and a finer coordinate, with a flag defaulting to true that marks the
 * city as found by automatic location.
 */
package com.privinia.amap;

import com.privinia.entities.City;
import com.privinia.entities.Latlng;

/*
 *工作时的城市信息类
 */
public class WorkCityInfo {
    /*
     *是否是自动定位得到的城市
     */
    public boolean isAutoCity = true;
    public City city;
    public Latlng fineLocation;
}
