package com.privinia.config;

/**
 * 文件名：ZubuActionConfig.java
 * <p/>
 * 描述：程序的action
 */
public class ZubuActionConfig {
    /**
     * 程序崩溃信息
     */
    public static String ACTION_CRASH = "zubu.action.crash";

}
