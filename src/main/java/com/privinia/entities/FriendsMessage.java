/*
 * Shows a friend request event as a local conversation message: the title and icon come from the
 * requesting User, content holds request or refusal text, and friendOperatorState records the
 * step. Equality and hashing use only msgHandleId. The class is Parcelable, so it can be passed
 * between Android components. It writes its twelve values in one fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.privinia.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class FriendsMessage implements LocalConversationMessage,Parcelable {

	public static final int MESSAGE_TYPE_FRIENDS = 2;
	public int type;
	public int state;
	public int iconSourceType;
	public String icon;
	public int titleSourceType;
	public String title;
	public long time;
	public int friendOperatorState;//1 请求添加  2拒绝 3通过
	public String content;//附加数据 通过无意义 拒绝和主动请求时代表文本
	public User requestUser;//请求方
	public User receivedUser;//接收方

	public FriendsMessage() {
	}

	@Override
	public int getRoughlyType() {
		// Matches MESSAGE_TYPE_FRIENDS.
		return 2;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	@Override
	public int getIconSourceType() {
		return Conversation.IMAGE_TYPE_URL;
	}

	@Override
	public void setIconSourceType(int iconSourceType) {
		this.iconSourceType = iconSourceType;
	}

	//null 无效的头像
	@Override
	public Object getIcon() {
		// Reads the request user's icon rather than the icon field, so setIcon does not change the
		// result; returns null when requestUser is unset.
		return requestUser == null ? null : requestUser.getUserIcon() ;
	}

	@Override
	public void setIcon(Object icon) {
		// Casts, so a non-String argument throws ClassCastException; null is accepted.
		this.icon = (String) icon;
	}

	@Override
	public int getTitleSourceType() {
		return Conversation.DISPLAY_NAME_TYPE_STRING_CONST;
	}
	@Override
	public void setTitleSourceType(int titleSourceType) {
		this.titleSourceType = titleSourceType;
	}

	// 第一行字 请求方用户名
	@Override
	public String getTitle() {

		// Likewise reads requestUser rather than the title field stored by setTitle.
		return  requestUser==null?null:requestUser.getUserName();
	}

	@Override
	public void setTitle(Object title) {
		this.title = (String) title;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * 拒绝显示理由
	 */
	@Override
	public int getContentSourceType() {
		return Conversation.DISPLAY_NAME_TYPE_STRING_CONST;
	}

	@Override
	public void onInit(Context context) {

	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public void setContentSourceType(int type) {

	}

	/**
	 * This Object overload does nothing; setContent called with a String-typed argument picks the
	 * String overload below, but setContent((Object) text) leaves content unchanged.
	 */
	@Override
	public void setContent(Object object) {

	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getFriendOperatorState() {
		return friendOperatorState;
	}

	public void setFriendOperatorState(int friendOperatorState) {
		this.friendOperatorState = friendOperatorState;
	}

	public User getRequestUser() {
		return requestUser;
	}

	public void setRequestUser(User requestUser) {
		this.requestUser = requestUser;
	}

	public User getReceivedUser() {
		return receivedUser;
	}

	public void setReceivedUser(User receivedUser) {
		this.receivedUser = receivedUser;
	}

	/**
	 * 按 msgHandleId 比较
	 * 
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing class names means a subclass instance is never equal to a plain
		// FriendsMessage.
		if (!getClass().getName().equals(obj.getClass().getName())) {
			return false;
		}
		FriendsMessage t = (FriendsMessage) obj;
		// Only msgHandleId is compared, so messages from different users are equal when their ids
		// match; messages never given an id all hold 0 and compare equal.
		if(msgHandleId != t.getMsgHandleId()){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, so a HashSet keeps one message per msgHandleId value.
		return msgHandleId;
	}

	/**
	 * 用户处理好友请求的操作的信道id
	 */
	private int msgHandleId;
	public int getMsgHandleId() {
		return msgHandleId;
	}
	
	public void setMsgHandleId(int msgHandleId) {
		this.msgHandleId = msgHandleId;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.friendOperatorState);
		dest.writeInt(this.type);
		dest.writeInt(this.state);
		dest.writeInt(this.iconSourceType);
		dest.writeString(this.icon);
		dest.writeInt(this.titleSourceType);
		dest.writeString(this.title);
		dest.writeLong(this.time);
		dest.writeString(this.content);
		// writeSerializable serializes each User, so after unparcelling the users are new objects,
		// not the instances that were written.
		dest.writeSerializable(this.requestUser);
		dest.writeSerializable(this.receivedUser);
		dest.writeInt(this.msgHandleId);
	}

	/**
	 * Reads in exactly the order of writeToParcel; a new field must be added at the same position
	 * in both methods.
	 */
	protected FriendsMessage(Parcel in) {
		this.friendOperatorState = in.readInt();
		this.type = in.readInt();
		this.state = in.readInt();
		this.iconSourceType = in.readInt();
		this.icon = in.readString();
		this.titleSourceType = in.readInt();
		this.title = in.readString();
		this.time = in.readLong();
		this.content = in.readString();
		this.requestUser = (User) in.readSerializable();
		this.receivedUser = (User) in.readSerializable();
		this.msgHandleId = in.readInt();
	}

	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds the object from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<FriendsMessage> CREATOR = new Parcelable.Creator<FriendsMessage>() {
		@Override
		public FriendsMessage createFromParcel(Parcel source) {
			return new FriendsMessage(source);
		}

		@Override
		public FriendsMessage[] newArray(int size) {
			return new FriendsMessage[size];
		}
	};
}
