package com.privinia.entities;

import android.content.Context;

/**
 * 功 能：会话的数据模型对象 
 */
public interface Conversation<T> {

	/** 聊天界面主题 */
	final int UI_THEME_CHAT = 0xF;
	/** 系统界面主题 */
	final int UI_THEME_OS = 0xD;

	/*** res/drawable、bitmap、URL三种类型 */
	final int IMAGE_TYPE_RES = 0x1;
	/**
	 * These tell the renderer how to read an icon or header image: as a resource id, a Bitmap, a
	 * URL string or a Drawable.
	 */
	final int IMAGE_TYPE_BITMAP = 0x2;
	final int IMAGE_TYPE_URL = 0x3;
	final int IMAGE_TYPE_DRAWABLE = 0x4;

	/*** 字符串资源ID或string类型 */
	final int DISPLAY_NAME_TYPE_STRING_ID = 0xB;
	/**
	 * STRING_ID means the value is a string resource id still to be resolved. STRING_CONST means
	 * it is already the final text.
	 */
	final int DISPLAY_NAME_TYPE_STRING_CONST = 0xA;

	/**
	 * 功 能：获取会话ID
	 * 
	 * @return
	 */
	String getConversationId();

	/**
	 * 功 能：获取会话的UI主题
	 * 
	 * @return
	 */
	int getUITheme();
	
	/** 会话发起者 */
	User getFromUser();
	

	/** 会话接收者 */
	User getToUser();

	/**
	 * 功 能：设置会话类型
	 * 
	 * @param type
	 */
	void setConversationType(int type);

	/**
	 * 功 能：获取会话类型
	 * 
	 * @return
	 */
	int getConversationType();

	/**
	 * 功 能：获取摘要时间
	 * 
	 * @return
	 */
	long getLastMessageTime();

	/**
	 * 功 能：获取Message消息文字内容摘要
	 * 
	 * @return
	 */
	String getLastMessageContent();

	/**
	 * 功 能：获取头像地址类型
	 * 
	 * @return
	 */
	int getHeaderImageType();

	/**
	 * 功 能：获取会话议题的头像
	 * 
	 * @return
	 */
	Object getHeaderImage();

	/**
	 * 功 能：获取会话议题的显示名
	 * 
	 * @return
	 */
	Object getDisplayName();

	/**
	 * 功 能：获取会话议题的显示名 的类型
	 * 
	 * @return
	 */
	int getDisplayNameType();

	/**
	 * 功 能：设置未读消息数
	 */
	void setUnreadNumber(int number);

	/**
	 * 功 能：获取未读消息数
	 * 
	 * @return
	 */
	int getUnReadNumber();

	/**
	 * 功 能：是否可以删除
	 */
	boolean deletable();

	/**
	 * 功 能：获取更多列表的信息回调url
	 * 
	 * @return
	 */
	String getDetailsListURL();

	/**
	 * 功 能：获取最后一条数据的模型对象
	 */
	T getLastMessage();
	
	/**
	 * Implementations that resolve resources, such as through a Context, need this call before
	 * their getters are used.
	 */
	void onInit(Context context);//框架内部初始化  比如用于int常量转换等
}
