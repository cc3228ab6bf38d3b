/*
 * Shared string constants: keys for fixed contact-list entries, the prefix that UserUtils matches
 * and strips from account names, attribute keys for call messages, and an account id value.
 */
package com.easemob.hunxin.applib;

public class Const {

    // contact list
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * 环信前缀,用于拼接id生成环信账户
     */
    public static final String HX_PREFIX = "easemob";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    // 环信账户id
    public static final String HX_ID = "YOUR_HX_APP_ID";


}
