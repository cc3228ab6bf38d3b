/*
 * Stand-in for AMap's search SDK: PoiItemDetail. The stand-in never searches POI details.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
