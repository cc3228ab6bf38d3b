/*
 * Models the conversation-list entry that shows the os_msg string and icon. It mirrors
 * NewsConversation, but its type code is OS_CONVERSATION_TYPE (12). Only the unread count varies.
 * Identity depends on the class alone, so every instance is interchangeable in lists and
 * hash-based collections. A Parcel carries just the unread count, through writeToParcel and the
 * CREATOR.
 */
package com.privinia.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privinia.R;
import com.privinia.constent.Constent;

public class OSConversation implements Conversation,Parcelable {
	public static final int OS_CONVERSATION_TYPE = 12;
	/**
	 * The only state the class keeps; it is read by getUnReadNumber and is the single int that
	 * goes through the Parcel.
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
	public long getLastMessageTime() {
		return 0;
	}

	@Override
	public int getUnReadNumber() {
		return unreadNumber;
	}

	@Override
	public int getConversationType() {
		return OS_CONVERSATION_TYPE;
	}

	@Override
	public String getLastMessageContent() {
		return null;
	}

	@Override
	public boolean deletable() {
		return true;
	}

	/**
	 * Hands back a string resource id as an Object; a caller has to look up the text itself.
	 */
	@Override
	public Object getDisplayName() {
		return R.string.os_msg;
	}

	@Override
	public Object getHeaderImage() {
		return R.drawable.icon_conversation_os_msg;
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
	public void setUnreadNumber(int unreadNumber){
		this.unreadNumber = unreadNumber;
	}

	/**
	 * Does nothing, because the type is fixed by OS_CONVERSATION_TYPE and setting it here has no
	 * effect.
	 */
	@Override
	public void setConversationType(int conversationType) {
	}

	/**
	 * Returns the same URL constant as NewsConversation, so both entries point at one details list
	 * endpoint.
	 */
	@Override
	public String getDetailsListURL() {
		return Constent.Urls.GET_USER_CONVERSATION_DETAILS_LIST;
	}

	/**
	 * For an instance of exactly this class, the type comparison is always true, so all
	 * OSConversation objects are equal whatever their unread count.
	 */
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			return (o != null && getClass() == o.getClass() && OS_CONVERSATION_TYPE == ((OSConversation) o)
					.getConversationType());
		}
		return true;
	}

	/**
	 * A constant hash of 12 matches equals, where every instance equals every other.
	 */
	@Override
	public int hashCode() {
		return OS_CONVERSATION_TYPE;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes one int; the protected Parcel constructor must read exactly one int back, in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.unreadNumber);
	}
	
	public OSConversation() {
	}
	
	protected OSConversation(Parcel in) {
		this.unreadNumber = in.readInt();
	}
	
	/**
	 * Parcelable needs this creator for unmarshalling; newArray only allocates an array of nulls
	 * of the given size.
	 */
	public static final Parcelable.Creator<OSConversation> CREATOR = new Parcelable.Creator<OSConversation>() {
		public OSConversation createFromParcel(Parcel source) {
			return new OSConversation(source);
		}
		
		public OSConversation[] newArray(int size) {
			return new OSConversation[size];
		}
	};

}
