package com.privinia.config;

/**
 * 文件名：ShareConfig.java
 * <p/>
 * 描述：共享数据接口配置文件
 */
public class ShareConfig {

    /**
     * SharedPreferences存储目录
     */
    public static String SHARED_PATH = "app_share";

    /**
     * 程序第一次启动配置存储文件名
     */
    public static String ZUBU_APP_FIRST = "zubu_app";

    /**
     * 用户信息存储文件名
     */
    public static String ZUBU_USER = "zubu_user";

    /**
     * 程序配置存储文件名
     */
    public static String ZUBU_SET = "zubu_set";

    /**
     * 程序崩溃日志
     */
    public static String CRASH_LOG_NAME = "zubu_crashLog";

    /**
     * bug日志存储文件名（用户补充自定义bug）
     */
    public static String BUG_LOG_NAME = "zubu_bugLog";

}
