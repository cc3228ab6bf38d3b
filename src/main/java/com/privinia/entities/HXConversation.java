/*
 * Adapts one Easemob chat conversation and its latest message to the app's Conversation interface.
 * Unread count, id, last message and time are read live from the wrapped EMConversation. The
 * display user is cached in mUser only when onInit runs, so onInit must be called before
 * getDisplayName or getHeaderImage return anything but "unknown". Sender and receiver are rebuilt
 * on every call by parsing the last message's user names. Equality and hashing stay
 * identity-based.
 */
package com.privinia.entities;

import android.content.Context;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.hunxin.applib.utils.UserTable;
import com.easemob.hunxin.applib.utils.UserUtils;
import com.privinia.R;
import com.privinia.utils.Log;

/**
 * 用来包装EMConversation，屏蔽环信会话的具体实现<br>
 * 
 * It's function is wrap EMConversation and EMMessage to Conversation and Message
 */
public class HXConversation implements Conversation<EMMessage>
{

    /**
     * 包装会话类型
     * */
    public static final int CONVERSATION_TYPE_HX_CONVERSATION = 1000 ;
    
    /**
     * Used only to look up localized labels for non-text messages.
     */
    private final Context mContext ;
    
    private final EMConversation mConversation ;
    
    /**
     * Null until onInit resolves it, and stays null if that lookup throws.
     */
    private User mUser ;
    
    
    /**
     * @param context
     * @param conversation
     */
    public HXConversation(Context context, EMConversation conversation)
    {
        super();
        mConversation = conversation;
        mContext = context ;
    }


    /**
     * The context argument is not used; the one from the constructor is kept instead. The user
     * name of the last message is turned into a numeric id with Integer.parseInt and fetched from
     * the user cache. Any exception, such as a non-numeric id, is printed and leaves mUser
     * unchanged.
     */
    @Override
    public void onInit(Context context)
    {
        try
        {
            String userName = "" ;
            if(getLastMessage() == null){
                userName = "";
            }else{
                userName = getLastMessage().getUserName();
            }
            if(UserUtils.isValidUserId(userName)){
                mUser = UserTable.getInstance().getUserFromCacheSync(Integer.parseInt(UserUtils.getUserIdFromHXUserName(userName)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public String getConversationId()
    {
        return mConversation.getUserName();
    }


    @Override
    public int getUnReadNumber()
    {
        return mConversation.getUnreadMsgCount();
    }


    @Override
    public String getLastMessageContent()
    {
        String ret = null ;
        EMMessage message = getLastMessage();
        // Requires a last message. Only text bodies return their own content; image, location,
        // voice and every other type map to a localized placeholder string.
        switch (message.getType()) {
        case TXT:
            ret = ((TextMessageBody) message.getBody()).getMessage();
            break;
        case IMAGE:
            ret = mContext.getString(R.string.image_message);
            break;
        case LOCATION:
            ret = mContext.getString(R.string.location_message);
            break;
        case VOICE:
            ret = mContext.getString(R.string.voice_message);
            break;
        default:
            ret = mContext.getString(R.string.unsupport_message);
            break;
        }
        return ret;
    }


    @Override
    public long getLastMessageTime()
    {
        return mConversation == null ? 0 : mConversation.getLastMessage().getMsgTime();
    }


    @Override
    public int getConversationType()
    {
        return CONVERSATION_TYPE_HX_CONVERSATION;
    }

    @Override
    public User getFromUser()
    {
        // The id is the text after the first "easemob" marker: for "abceasemob42", indexOf gives
        // 3, the substring starts at 3 + 7 = 10 and yields 42. Without the marker the id is -1 and
        // the raw name is kept. A non-numeric suffix makes parseInt throw NumberFormatException.
        User ret = new User();
        String username = mConversation.getLastMessage().getFrom();
        int flag = username.indexOf("easemob");
        if(flag  != -1){
            ret.setUserName(username);
            ret.setUserId(Integer.parseInt(username.substring("easemob".length() + flag,username.length())));
        }else{
            ret.setUserId(-1);
            ret.setUserName(username);
        }
        return ret;
    }
    
    @Override
    public User getToUser()
    {
        // Applies the same parsing as getFromUser to the recipient of the last message.
        User ret = new User();
        String username = mConversation.getLastMessage().getTo();
        int flag = username.indexOf("easemob");
        if(flag  != -1){
            ret.setUserName(username);
            ret.setUserId(Integer.parseInt(username.substring("easemob".length() + flag,username.length())));
        }else{
            ret.setUserId(-1);
            ret.setUserName(username);
        }
        return ret;
    }

    
    @Override
    public boolean equals(Object o)
    {
        // Logs each call, then falls back to Object's identity comparison. hashCode is not
        // overridden, so the two stay consistent.
        Log.e("HXConversation", "call equals");
        return super.equals(o);
    }

    
    @Override
    public EMMessage getLastMessage()
    {
        // Null when no conversation was wrapped.
        return mConversation == null ? null : mConversation.getLastMessage() ;
    }

    /**
     * 向业务层暴露原始数据
     *
     * @return
     */
    public EMConversation getConversation()
    {
        return mConversation;
    }

    @Override
    public boolean deletable()
    {
        return true;
    }

    @Override
    public Object getDisplayName()
    {
        /**unknown是默认的显示姓名**/
        return mUser == null ? "unknown" : mUser.getUserName();
    }


    @Override
    public Object getHeaderImage()
    {
        /**unknown是默认的头像**/
        return mUser == null ? "unknown" : mUser.getUserIcon();
    }


    @Override
    public int getHeaderImageType()
    {
        return 3;
    }


    @Override
    public int getDisplayNameType()
    {
        return 10;
    }


    @Override
    public int getUITheme()
    {
        return 15;
    }

    @Override
    public void setUnreadNumber(int number)
    {
        /** 由环信维护的未读信息数  **/
    }

    @Override
    public void setConversationType(int type)
    {
        /** unable to supported **/
        return ;
    }

    @Override
    public String getDetailsListURL()
    {
        return null;
    }
    
}
