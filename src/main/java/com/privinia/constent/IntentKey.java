/*
 * Defines the extra keys that activities use to put values into an Intent and read them back when
 * one screen opens another. They cover user details, news, profile completion, task alerts, the
 * map, news filtering, task details, login and online payment. A value is only found if the
 * starting and the started screen use the same constant.
 */
package com.privinia.constent;

public class IntentKey {

    /**
     * 用户详细信息activity的intentkey
     */
    public static final String TO_USER_DETAILS_ACTIVITY_USER_ID_KEY = "to.user.details.activity.user.id.key";


    public static final String TO_FRIENDS_RECEIVED_OR_PUBLISHED_ACTIVITY_USER_ID_KEY = "to.friends.received.or.published.activity.user.id.key";

    /**
     * 查看动态/任务动态的用户id
     */
    public static final String MYNEWS_USER_ID_KEY = "myNews";
    public static final String TO_PERFECT_DATA_ACTIVITY_USER_ID = "to.perfect.data.activity.user.id";

    /**
     * 去到任务提醒，接收任务的任务标志
     */
    public static final String TO_RECEIVED_TASK_ALERT_ACTIVITY_TITLE = "to.received.task.alert.activity.title";
    /**
     * With the title key above, these carry the task and user for the task-alert screen; their
     * values end in task and user, without the word id.
     */
    public static final String TO_RECEIVED_TASK_ALERT_ACTIVITY_TASK_ID = "to.received.task.alert.activity.task";
    public static final String TO_RECEIVED_TASK_ALERT_ACTIVITY_USER_ID = "to.received.task.alert.activity.user";

    /**
     * 去到任务地图
     */
    public static final String TO_SHOW_MAP_ACTIVITY_LOCATION = "to.show.map.activity.location";

    /**
     * 去动态页
     */
    public static final String TO_SHOW_DT = "to.show.HomeActivity.HomeDongtaiFragment";
    /**
     * 去动态筛选
     */
    public static final String TO_SHOW_DT_SHAIXUAN = "to.show.DTShaixuanActivity.java";


    /**
     * 去任务详情
     */
    public static final String TO_TASK_INFO_ACTIVITY_TASK_KEY = "to.task.info.activity.task.key";

    /**
     * 去登录图标按钮用户数据
     */
    public static final String TO_LOGIN_ACTIVITY_HOLD_HERE_KEY="to.login.activity.hold.here.key";

    public static final String TO_ZAIXIANZHIFU_ACTIVITY_HOLD_HERE_KEY="to.zaixianzhifu.activity.hold.key";

}
