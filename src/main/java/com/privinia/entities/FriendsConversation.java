/*
 * Represents the single fixed conversation entry for friend and group notices, answering
 * Conversation queries with a constant type, resource ids and details URL. Only the unread count
 * changes at runtime, and it is the sole value parcelled. Equality depends only on the class, so
 * all FriendsConversation objects are interchangeable as keys. Apart from its type code, display
 * string and icon, it behaves like AuthConversation and shares its details URL.
 */
package com.privinia.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privinia.R;
import com.privinia.constent.Constent;

/**<p>FriendsConversation 好友通知会话,无需持久化</p><br>
 * <p>用来显示用户的好友和群组操作信息</p>
 * **/
public class FriendsConversation implements Conversation , Parcelable{
    /**
     * Fixed type code, also used as the hash code.
     */
    public static final int FRIENDS_CONVERSATION_TYPE = 201 ; 
    
    /** 未读消息 **/
    private int unreadNumber;

    /**
     * No setup is required for this entry.
     */
    @Override
    public void onInit(Context context) {

    }

    /**
     * No id, last-message text, time, users or last message are kept; these getters return null or
     * 0.
     */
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
        return 0;
    }

    @Override
    public int getConversationType() {
        return FRIENDS_CONVERSATION_TYPE;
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
        return R.string.friends_msg;
    }

    @Override
    public Object getHeaderImage() {
        return R.drawable.icon_conversation_friends_msg;
    }

    @Override
    public int getHeaderImageType() {
        /** 头像为资源id **/
        return 1;
    }

    @Override
    public int getDisplayNameType() {
        /** 显示名为字符串资源id **/
        return 11;
    }

    @Override
    public int getUITheme() {
        return 13;
    }

    @Override
    public void setUnreadNumber(int number) {
        unreadNumber = number;
    }

    /**
     * The type cannot change, so the argument is dropped.
     */
    @Override
    public void setConversationType(int type) {/** unable to supported **/
        return ;
    }
    @Override
    public String getDetailsListURL() {
        // Shares this list URL with AuthConversation; only the conversation type distinguishes the
        // two.
        return Constent.Urls.GET_USER_CONVERSATION_DETAILS_LIST;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean ret = false;
        if(this == o)
        {
            ret = true;
        }
        else
        {
            if(o == null || getClass() != o.getClass())
            {
                ret = false;
            }
            else
            {
                FriendsConversation obj = (FriendsConversation)o;
                // Cannot fail for this class, because getConversationType is constant, so the
                // class check above decides equality.
                if(FriendsConversation.FRIENDS_CONVERSATION_TYPE != obj.getConversationType())
                {
                    ret = false;
                }
                else
                {
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode()
    {
        // Constant, matching equals, under which every instance of this class is equal.
        return FriendsConversation.FRIENDS_CONVERSATION_TYPE;
    }
    

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field parcelled; the protected constructor reads it back in the same order.
        dest.writeInt(this.unreadNumber);
    }

    public FriendsConversation() {
    }

    protected FriendsConversation(Parcel in) {
        this.unreadNumber = in.readInt();
    }

    /**
     * Lets the platform recreate instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FriendsConversation> CREATOR = new Parcelable.Creator<FriendsConversation>()
    {
        @Override
        public FriendsConversation createFromParcel(Parcel source) {return new FriendsConversation(source);}
        @Override
        public FriendsConversation[] newArray(int size) {return new FriendsConversation[size];}
    };

    
}
