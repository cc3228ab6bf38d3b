/*
 * Represents the single task-message entry in a conversation list. It holds only an unread count,
 * reports a fixed type constant, a fixed name string resource, a fixed header drawable and the
 * details list URL. Its id, last-message and user getters return null or zero. The unread count is
 * the only state written to a Parcel and read back, so writeToParcel and the Parcel constructor
 * must stay in step.
 */
package com.privinia.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privinia.R;
import com.privinia.constent.Constent;

public class TaskConversation implements Conversation, Parcelable {

	/**
	 * Returned by getConversationType and matched by the literal in hashCode; changing one without
	 * the other breaks the rule that equal objects share a hash.
	 */
	public static final int TASK_CONVERSATION_TYPE = 169;

	/**
	 * Set through setUnreadNumber and carried across a Parcel.
	 */
	private int unreadNumber;

	@Override
	public void onInit(Context context) {
	}

	@Override
	public String getConversationId() {
		return null;
	}

	@Override
	public int getUnReadNumber() {
		return unreadNumber;
	}

	@Override
	public String getLastMessageContent() {
		return null;
	}

	@Override
	public long getLastMessageTime() {
		return 0l;
	}

	@Override
	public int getConversationType() {
		return TASK_CONVERSATION_TYPE;
	}

	@Override
	public User getFromUser() {
		return null;
	}

	@Override
	public User getToUser() {
		return null;
	}

	@Override
	public Object getLastMessage() {
		return null;
	}

	@Override
	public boolean deletable() {
		return true;
	}

	@Override
	public Object getDisplayName() {
		// Returns an int string resource id boxed as an Object, not the text itself, so the caller
		// has to resolve it.
		return R.string.task_msg;
	}

	@Override
	public Object getHeaderImage() {
		return R.drawable.icon_conversation_task_msg;
	}

	@Override
	public int getHeaderImageType() {
		return 1;
	}

	@Override
	public int getDisplayNameType() {
		return 11;
	}

	@Override
	public int getUITheme() {
		return 13;
	}

	@Override
	public void setUnreadNumber(int unreadNumber) {
		this.unreadNumber = unreadNumber;
	}

	@Override
	public void setConversationType(int type) {
	}

	@Override
	public String getDetailsListURL() {
		return Constent.Urls.GET_USER_CONVERSATION_DETAILS_LIST;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		TaskConversation that = (TaskConversation) o;

		// The unread count is not compared, so two instances of this class with counts 3 and 0 are
		// equal; this agrees with the constant hashCode.
		return TASK_CONVERSATION_TYPE == that.getConversationType();

	}

	@Override
	public int hashCode() {
		return 169;
	}

	/**
	 * 序列化Start
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one int, which the Parcel constructor reads back as the only field.
		dest.writeInt(this.unreadNumber);
	}

	public TaskConversation() {
	}

	protected TaskConversation(Parcel in) {
		this.unreadNumber = in.readInt();
	}

	public static final Parcelable.Creator<TaskConversation> CREATOR = new Parcelable.Creator<TaskConversation>() {
		public TaskConversation createFromParcel(Parcel source) {
			return new TaskConversation(source);
		}

		public TaskConversation[] newArray(int size) {
			return new TaskConversation[size];
		}
	};
	// 序列化End
}
