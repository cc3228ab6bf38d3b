package com.easemob.hunxin.applib.model;

/**
 * 环信的设置与账号的存取，由应用实现
 */
public abstract class HXSDKModel {

	public abstract boolean getSettingMsgNotification();

	public abstract void setSettingMsgNotification(boolean paramBoolean);

	public abstract boolean getSettingMsgSound();

	public abstract void setSettingMsgSound(boolean paramBoolean);

	public abstract boolean getSettingMsgVibrate();

	public abstract void setSettingMsgVibrate(boolean paramBoolean);

	public abstract boolean getSettingMsgSpeaker();

	public abstract void setSettingMsgSpeaker(boolean paramBoolean);

	public abstract boolean saveHXId(String hxId);

	public abstract String getHXId();

	public abstract boolean savePassword(String pwd);

	public abstract String getPwd();

	public abstract String getAppProcessName();
}
