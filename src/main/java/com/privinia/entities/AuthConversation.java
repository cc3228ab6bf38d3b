/*
 * Represents the single fixed conversation entry used to show account verification notices,
 * answering Conversation queries with a constant type, resource ids and details URL. The unread
 * count is its only state. It is the one value set at runtime and the one field written to and
 * read back from a Parcel, and it plays no part in equality. Any two AuthConversation objects are
 * equal, so a set or map keyed by them holds at most one.
 */
package com.privinia.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privinia.R;
import com.privinia.constent.Constent;

/**<p>AuthConversation 认证会话,无需持久化</p><br>
 * <p>用来显示用户的认证审核信息以及认证结果</p>
 * **/
public class AuthConversation implements Conversation , Parcelable{
    /**
     * Returned by getConversationType and reused as the hash code.
     */
    public static final int AUTH_CONVERSATION_TYPE = 121 ; 
    
    /** 未读审核信息数 **/
    private int unreadNumber;

    /**
     * Nothing to prepare; every other value is either constant or set through setUnreadNumber.
     */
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
        return 0;
    }

    @Override
    public int getConversationType() {
        return AUTH_CONVERSATION_TYPE;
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
        return R.string.auth_msg;
    }

    @Override
    public Object getHeaderImage() {
        return R.drawable.icon_conversation_auth_msg;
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
     * Ignores the argument, since the type is fixed at AUTH_CONVERSATION_TYPE.
     */
    @Override
    public void setConversationType(int type) {
        /** unable to supported **/
        return ;
    }
    @Override
    public String getDetailsListURL() {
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
                AuthConversation obj = (AuthConversation)o;
                // For this class the comparison cannot fail, because getConversationType returns
                // the constant. Equality therefore reduces to the exact-class check above.
                if(AuthConversation.AUTH_CONVERSATION_TYPE != obj.getConversationType())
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
        // A constant hash stays consistent with equals, which treats all instances of the class as
        // equal.
        return AuthConversation.AUTH_CONVERSATION_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the unread count; the Parcel constructor below must read fields back in this
        // same order.
        dest.writeInt(this.unreadNumber);
    }

    public AuthConversation() {
    }

    /**
     * Restores the unread count written by writeToParcel; CREATOR calls this when rebuilding from
     * a Parcel.
     */
    protected AuthConversation(Parcel in) {
        this.unreadNumber = in.readInt();
    }

    /**
     * Parcelable requires this field so the Android framework can rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<AuthConversation> CREATOR = new Parcelable.Creator<AuthConversation>()
    {
        @Override
        public AuthConversation createFromParcel(Parcel source) {return new AuthConversation(source);}
        @Override
        public AuthConversation[] newArray(int size) {return new AuthConversation[size];}
    };
}
