package com.privinia.amap;

/**
 * 位置监听,同com.privinia.interfaces.ListenLocation
 */
public interface ListenLocation extends com.privinia.interfaces.ListenLocation {
}
