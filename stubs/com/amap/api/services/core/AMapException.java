/*
 * Stand-in for AMap's search SDK: AMapException. The stand-in searches compute their answers locally and never fail.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
}
