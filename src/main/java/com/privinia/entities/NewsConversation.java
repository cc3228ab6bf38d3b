/*
 * Models the conversation-list entry that shows the news_msg string and icon. It has no id, no
 * users, no last message and no timestamp, and its only changing state is the unread count.
 * Equality and hashing depend only on the class and the NEWS_CONVERSATION_TYPE constant, so any
 * two instances count as the same entry. Parcelling carries just the unread count, which
 * writeToParcel writes and the CREATOR's Parcel constructor reads back.
 */
package com.privinia.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privinia.R;
import com.privinia.constent.Constent;

public class NewsConversation implements Conversation,Parcelable {
	
	/**
	 * Returned by getConversationType and used as the hash code, so it is the value that tells
	 * this entry apart from other conversation types.
	 */
	public static final int NEWS_CONVERSATION_TYPE = 137;
	
	/**
	 * This is the only field with state: setUnreadNumber writes it, getUnReadNumber reads it, and
	 * it is the sole value that survives a Parcel round trip.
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
		return NEWS_CONVERSATION_TYPE;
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
	 * Returns a boxed string resource id rather than text, so callers must resolve it through
	 * resources before showing it.
	 */
	@Override
	public Object getDisplayName() {
		return R.string.news_msg;
	}

	/**
	 * Returns a boxed drawable resource id, not a loaded image or URL.
	 */
	@Override
	public Object getHeaderImage() {
		return R.drawable.icon_conversation_news_msg;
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
	public void setUnreadNumber(int unReadNumber){
		this.unreadNumber = unReadNumber;
	}

	/**
	 * The argument is ignored because the type comes from the constant, so getConversationType
	 * still returns NEWS_CONVERSATION_TYPE after any call here.
	 */
	@Override
	public void setConversationType(int conversationTye) {
	}

	@Override
	public String getDetailsListURL() {
		return Constent.Urls.GET_USER_CONVERSATION_DETAILS_LIST;
	}

	/**
	 * An instance of exactly this class always passes the type check, because getConversationType
	 * returns the constant. unreadNumber is not compared, so a lookup finds this entry whatever
	 * its count.
	 */
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			return (o != null && getClass() == o.getClass() && NEWS_CONVERSATION_TYPE == ((NewsConversation) o)
					.getConversationType());
		}
		return true;
	}

	/**
	 * Stays consistent with equals: every instance is equal to every other, so all of them share
	 * the hash 137.
	 */
	@Override
	public int hashCode() {
		return NEWS_CONVERSATION_TYPE;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only unreadNumber is written, and the Parcel constructor reads it with a single readInt. Any
	 * new field must be written here and read there in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.unreadNumber);
	}
	
	public NewsConversation() {
	}
	
	protected NewsConversation(Parcel in) {
		this.unreadNumber = in.readInt();
	}
	
	/**
	 * Parcelable needs this creator to rebuild instances; it passes the Parcel to the protected
	 * constructor.
	 */
	public static final Parcelable.Creator<NewsConversation> CREATOR = new Parcelable.Creator<NewsConversation>() {
		public NewsConversation createFromParcel(Parcel source) {
			return new NewsConversation(source);
		}
		
		public NewsConversation[] newArray(int size) {
			return new NewsConversation[size];
		}
	};

}
