/*
 * Stand-in for AMap's 3D map SDK: MapsInitializer. The offline-map folder is kept; the stand-in loads no map data.
 */
package com.amap.api.maps;

public class MapsInitializer {

	public static String sdcardDir;
}
