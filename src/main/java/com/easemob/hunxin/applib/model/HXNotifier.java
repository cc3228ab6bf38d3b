package com.easemob.hunxin.applib.model;

/**
 * 环信消息通知类（通知栏的设置由EMChatOptions完成，这里不另做处理）
 */
public class HXNotifier {
}
