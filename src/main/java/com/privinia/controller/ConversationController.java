package com.privinia.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.databases.SQLitesHelper;
import com.privinia.entities.AuthConversation;
import com.privinia.entities.AuthMessage;
import com.privinia.entities.Conversation;
import com.privinia.entities.FriendsConversation;
import com.privinia.entities.FriendsMessage;
import com.privinia.entities.LocalConversationMessage;
import com.privinia.entities.NewsConversation;
import com.privinia.entities.OSConversation;
import com.privinia.entities.OSMessage;
import com.privinia.entities.Response;
import com.privinia.entities.TaskConversation;
import com.privinia.entities.TaskMessage;
import com.privinia.entities.User;
import com.privinia.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationController extends BaseController
{

    public ConversationController(Context context, Handler handler)
    {
        super(context, handler);
    }

    /**
     * 保存或更新一条会话记录。
     * <p>
     * 一条会话对应一条本地会话数据库记录。系统消息、好友请求消息、任务消息、认证信息消息返回为 {@link OSConversation}，
     * {@link FriendsConversation}，{@link TaskConversation}，{@link AuthConversation}。
     * 
     * @param newConversation
     *            待保存的会话记录。
     * @param userId
     *            当前用户ID。
     * @param what
     *            回调消息码。
     */
    public void saveConversationRecordAsync(final Conversation newConversation, final int userId, final int what)
    {
        Response res = new Response();
        try
        {
            res.isSuccessful = saveConversationRecordSync(newConversation, userId);
            res.obj = newConversation;
            res.addtinal = userId;
        }
        catch (Exception e)
        {
            res.isSuccessful = false;
            Log.e(TAG, e);
        }
        finally
        {
            if (mHandler != null)
            {
                mHandler.obtainMessage(what, res).sendToTarget();
            }
        }
    }

    /**
     * 查询当前用户所有的会话记录。
     * <p>
     * 一条会话对应一条本地会话数据库记录。系统消息、好友请求消息、任务消息、认证信息消息返回为
     * {@link Conversation}，它可能的实例类型是: {@link OSConversation}，{@link FriendsConversation}，
     * {@link TaskConversation}，{@link AuthConversation}。
     * 
     * @param userId
     *            当前用户ID
     * @param what
     *            消息码，将与 {@link #mHandler} 一起使用。
     */
    public void queryConversationsByUserIdAsync(final int userId, final int what)
    {
        Response res = new Response();
        try
        {
            res.obj = queryConversationsByUserIdSync(userId);
            res.isSuccessful = true;
            res.addtinal = userId;
        }
        catch (Exception e)
        {
            res.isSuccessful = false;
            Log.e(TAG, e);
        }
        finally
        {
            if (mHandler != null)
            {
                mHandler.obtainMessage(what, res).sendToTarget();
            }
        }
    }

    /**
     * 删除本地数据库中的一条会话记录。
     * 
     * @param userId
     *            当前用户id，该参数识别出一个会话记录
     * @param type
     *            会话类型，该参数识别出一个会话记录
     * 
     * @param what
     *            回调消息码，与 {@link #mHandler} 一起使用。
     */
    public void deleteConversationAsync(final int userId, final int type, final int what)
    {
        Response res = new Response();
        try
        {
            res.isSuccessful = deleteConversationSync(userId, type);
            res.addtinal = type;
        }
        catch (Exception e)
        {
            res.isSuccessful = false;
            Log.e(TAG, e);
        }
        finally
        {
            if (mHandler != null)
            {
                mHandler.obtainMessage(what, res).sendToTarget();
            }
        }
    }

    /**
     * 删除本地数据库中的一条会话记录。
     * 
     * @param userId
     *            当前用户id，该参数识别出一个会话记录
     * @param type
     *            会话类型，该参数识别出一个会话记录
     * @return 是否删除了记录
     */
    public boolean deleteConversationSync(final int userId, final int type)
    {
        Log.e(TAG, "userId == " + userId + ",type == " + type);
        SQLiteDatabase database = new SQLitesHelper(mContext).getWritableDatabase();
        int affectRows = database.delete("table_local_push_conversation", "user_id = ? and type = ? ",
                new String[]
                {
                    String.valueOf(userId), String.valueOf(type)
                });
        database.close();
        return affectRows != 0;
    }

    /**
     * 保存或更新一条会话记录。
     * <p>
     * 一条会话对应一条本地会话数据库记录。系统消息、好友请求消息、任务消息、认证信息消息返回为 {@link OSConversation}，
     * {@link FriendsConversation}，{@link TaskConversation}，{@link AuthConversation}。
     * 
     * @param newConversation
     *            待保存的会话记录。
     * @param userId
     *            当前用户ID。
     */
    public boolean saveConversationRecordSync(final Conversation newConversation, final int userId)
    {
        // 查询此记录是否存在
        Conversation existConversation = queryConversationByIdAndConversationTypeSync(userId,
                newConversation.getConversationType());
        boolean isSaved = false;
        // 如果不存在，则插入记录
        if (existConversation == null)
        {
            isSaved = insertConversationSync(userId, newConversation);
        }
        else
        {
            // 否则更新原有记录
            isSaved = updateConversationSync(userId, newConversation);
        }

        return isSaved;
    }

    /**
     * 插入一条会话记录。
     * 
     * @param newConversation
     *            待插入的会话记录。
     * @param userId
     *            当前用户ID。
     * @param what
     *            回调消息码。
     */
    public void insertConversationAsync(final int userId, final Conversation newConversation, final int what)
    {
        Response res = new Response();
        try
        {
            res.isSuccessful = insertConversationSync(userId, newConversation);
        }
        catch (Exception e)
        {
            res.isSuccessful = false;
            Log.e(TAG, e);
        }
        finally
        {
            if (mHandler != null)
            {
                mHandler.obtainMessage(what, res).sendToTarget();
            }
        }
    }

    /**
     * 插入一条会话记录。
     * 
     * @param newConversation
     *            待插入的会话记录。
     * @param userId
     *            当前用户ID。
     */
    public boolean insertConversationSync(int userId, Conversation newConversation)
    {
        SQLiteDatabase databases = new SQLitesHelper(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("unread_number", newConversation.getUnReadNumber());
        values.put("type", newConversation.getConversationType());
        boolean res = databases.insert("table_local_push_conversation", null, values) > 0;
        databases.close();
        return res;
    }

    /**
     * 更新指定类型的会话记录消息。
     * <p>
     * 当前会话的类型不对应新的会话类型时，将不会有作用。
     * 
     * @param newConversation
     *            待更新的新的会话记录。
     * @param userId
     *            当前用户id。
     * @param what
     *            回调消息码。
     */
    public void updateConversationAsync(final int userId, final Conversation newConversation, final int what)
    {
        Response res = new Response();
        try
        {
            res.isSuccessful = updateConversationSync(userId, newConversation);
            res.obj = newConversation;
            res.addtinal = userId;
        }
        catch (Exception e)
        {
            res.isSuccessful = false;
            Log.e(TAG, e);
        }
        finally
        {
            if (mHandler != null)
            {
                mHandler.obtainMessage(what, res).sendToTarget();
            }
        }
    }

    /**
     * 更新指定类型的会话记录消息。
     * <p>
     * 当前会话的类型不对应新的会话类型时，将不会有作用。
     * 
     * @param newConversation
     *            待更新的新的会话记录。
     * @param userId
     *            当前用户id。
     */
    public boolean updateConversationSync(int userId, Conversation newConversation)
    {
        SQLiteDatabase database = new SQLitesHelper(mContext).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("unread_number", newConversation.getUnReadNumber());
        values.put("type", newConversation.getConversationType());
        boolean res = database.update("table_local_push_conversation", values,
                "user_id == ? and type == ? ", new String[]
                {
                    String.valueOf(userId), String.valueOf(newConversation.getConversationType())
                }) > 0;
        database.close();
        return res;
    }

    /**
     * 查询当前用户所有的会话记录。
     * <p>
     * 一条会话对应一条本地会话数据库记录。系统消息、好友请求消息、任务消息、认证信息消息返回为
     * {@link Conversation}，它可能的实例类型是: {@link OSConversation}，{@link FriendsConversation}，
     * {@link TaskConversation}，{@link AuthConversation}。
     * 
     * @param userId
     *            当前用户ID
     */
    public ArrayList<Conversation> queryConversationsByUserIdSync(int userId)
    {
        ArrayList<Conversation> conversations = new ArrayList<Conversation>();

        SQLiteDatabase databases = new SQLitesHelper(mContext).getReadableDatabase();
        Cursor cursor = databases.query("table_local_push_conversation", new String[]
        {
                "user_id", "type", "unread_number"
        }, "user_id == ?", new String[]
        {
            String.valueOf(userId)
        }, null, null, null);

        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                int type = cursor.getInt(1);
                Conversation conversation = createConversationByConversationType(type);
                conversation.setUnreadNumber(cursor.getInt(2));
                conversation.setConversationType(type);
                conversations.add(conversation);
            }
            cursor.close();
        }
        databases.close();
        return conversations;
    }

    /**
     * 查询指定类型的会话记录消息。
     * <p>
     * 一条会话对应一条本地会话数据库记录。系统消息、好友请求消息、任务消息、认证信息消息返回为
     * {@link Conversation}，它可能的实例类型是: {@link OSConversation}，{@link FriendsConversation}，
     * {@link TaskConversation}，{@link AuthConversation}。
     * 
     * @param userId
     *            当前用户id。
     * @param conversationType
     *            会话对象的类型，见 {@link Conversation#getConversationType()}。
     * @param what
     *            回调消息码，与 {@link #mHandler} 一起使用。
     */
    public void queryConversationByIdAndConversationTypeAsync(final int userId, final int conversationType,
            final int what)
    {
        Response res = new Response();
        try
        {
            res.obj = queryConversationByIdAndConversationTypeSync(userId, conversationType);
            res.isSuccessful = true;
            res.addtinal = userId;
        }
        catch (Exception e)
        {
            res.isSuccessful = false;
            Log.e(TAG, e);
        }
        finally
        {
            if (mHandler != null)
            {
                mHandler.obtainMessage(what, res).sendToTarget();
            }
        }
    }

    /**
     * 从本地数据库查询指定类型的会话记录。
     * <p>
     * 一条会话对应一条本地会话数据库记录。系统消息、好友请求消息、任务消息、认证信息消息返回为
     * {@link Conversation}，它可能的实例类型是: {@link OSConversation}，{@link FriendsConversation}，
     * {@link TaskConversation}，{@link AuthConversation}。不存在时返回 null。
     * 
     * @param userId
     *            当前用户id。
     * @param conversationType
     *            会话对象的类型，见 {@link Conversation#getConversationType()}。
     */
    public Conversation queryConversationByIdAndConversationTypeSync(int userId, int conversationType)
    {

        Conversation conversation = null;
        SQLiteDatabase databases = new SQLitesHelper(mContext).getReadableDatabase();
        Cursor cursor = databases.query("table_local_push_conversation", new String[]
        {
                "user_id", "type", "unread_number"
        }, "type = ? and user_id == ?", new String[]
        {
                String.valueOf(conversationType), String.valueOf(userId)
        }, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int type = cursor.getInt(1);
                conversation = createConversationByConversationType(type);
                conversation.setUnreadNumber(cursor.getInt(2));
                conversation.setConversationType(type);
            }
            cursor.close();
        }
        databases.close();
        return conversation;
    }

    /**
     * 消息类型转换为会话类型。
     * 
     * @param messageType
     *            消息类型
     * @return 对应的会话类型，无对应时为 -1
     */
    public int messageTypeToConversationType(int messageType)
    {
        int type = -1;

        switch (messageType)
        {
            case 1:
                // 任务会话
                type = 169;
                break;

            case 2:
            case 10:
                // 好友会话
                type = 201;
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                // 动态会话
                type = 137;
                break;

            case 7:
                // 认证会话
                type = 121;
                break;

            case 9:
                // 系统会话
                type = 12;
                break;

            default:

                break;
        }

        return type;
    }

    /**
     * 获取当前用户本地会话记录的未读消息数
     * <p>
     * 
     * @param userId
     *            当前用户ID
     */
    private int getLocalConversationUnreadNumberSync(int userId)
    {
        int unreadNumber = 0;
        SQLiteDatabase databases = new SQLitesHelper(mContext).getReadableDatabase();
        Cursor cursor = databases.query("table_local_push_conversation", new String[]
        {
            "unread_number"
        }, "user_id == ?", new String[]
        {
            String.valueOf(userId)
        }, null, null, null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                unreadNumber += cursor.getInt(0);
            }
            cursor.close();
        }
        databases.close();
        return unreadNumber;
    }

    public void getLocalConversationUnreadNumber(int userId, int requestCode)
    {
        process(new ProcessResult()
        {
            @Override
            public void onResult(Response res, String result) throws Exception
            {
                JSONArray ja = new JSONArray(result);
                res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
                res.isSuccessful = res.errorCode == 10000;
                JSONObject jo = ja.getJSONObject(0);
                NewsConversation news = new NewsConversation();
                news.setUnreadNumber(jo.getInt("dynamic"));
                OSConversation os = new OSConversation();
                os.setUnreadNumber(jo.getInt("system"));
                TaskConversation task = new TaskConversation();
                task.setUnreadNumber(jo.getInt("task"));
                AuthConversation auth = new AuthConversation();
                auth.setUnreadNumber(jo.getInt("auth"));
                FriendsConversation friend = new FriendsConversation();
                friend.setUnreadNumber(jo.getInt("friend"));
                saveConversationRecordSync(news, userId);
                saveConversationRecordSync(os, userId);
                saveConversationRecordSync(task, userId);
                saveConversationRecordSync(auth, userId);
                saveConversationRecordSync(friend, userId);
            }
        }, Constent.Urls.GET_CONVERSATION_UNREAD_NUMBER, requestCode, "uid", String.valueOf(userId), "type", "2");
    }

    /**
     * 查询所有的会话记录的未读消息总数
     * <p>
     * 
     * @param userId
     *            当前用户ID
     * @param what
     *            回调码
     */
    public void queryAllConversationUnreadNumber(final int what, final int userId)
    {

        ZubuApp.getThreadPool().execute(new Runnable()
        {

            @Override
            public void run()
            {
                Response res = new Response();
                int allUnreadNumber = 0;
                try
                {
                    allUnreadNumber += getLocalConversationUnreadNumberSync(userId);
                    // 加上环信的未读消息数
                    allUnreadNumber += EMChatManager.getInstance().getUnreadMsgsCount();
                    res.isSuccessful = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    res.isSuccessful = false;
                }
                finally
                {
                    if (mHandler != null)
                    {
                        res.addtinal = allUnreadNumber;
                        mHandler.obtainMessage(what, res).sendToTarget();
                    }
                }
            }
        });

    }

    /**
     * 根据消息类型，生成对应的会话实例。 
     */
    public Conversation createConversationByType(int type)
    {
        Conversation conversation = null;
        switch (type)
        {
            case 2:
            case 10:
                conversation = new FriendsConversation();
                break;

            case 7:
                conversation = new AuthConversation();
                break;

            case 9:
                conversation = new OSConversation();
                break;

            case 1:
            case 11:
                conversation = new TaskConversation();
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                conversation = new NewsConversation();
                break;

            default:

                break;
        }
        return conversation;
    }

    /**
     * 从服务器端获取指定类型的消息列表。
     * <p>
     * 
     * @param url
     *            请求路径
     * @param userId
     *            当前用户id
     * @param queryTypeCode
     *            查询类型：1 好友消息，2 任务消息，3 认证消息，4 系统消息
     *            <p>
     * @param pageIndex
     *            服务器端要求的请求页码
     * @param requestCode
     *            请求码
     */
    public void getConversationDetailsList(final String url, final int userId, final int queryTypeCode,
            final int pageIndex, final int requestCode)
    {
        process(new ProcessResult()
        {
            /**
             * 解析出 {@link OSMessage} 类型的系统消息。
             */
            private OSMessage parseOSMessage(JSONObject jo) throws org.json.JSONException
            {
                String content = jo.getString("message_content"), title = jo.getString("message_title");
                long time = jo.getLong("request_date") * 1000;// 服务器传回的是秒，需化为毫秒
                OSMessage osMessage = new OSMessage();
                osMessage.setTime(time);
                osMessage.setTitle(title);
                osMessage.setContent(content);
                return osMessage;
            };

            /**
             * 解析出 {@link FriendsMessage} 类型的系统消息。
             */
            private FriendsMessage parseFriendsMessage(JSONObject jo) throws org.json.JSONException
            {
                FriendsMessage res = new FriendsMessage();

                int requestUserId = jo.getInt("request_uid");
                String requestUserName = jo.getString("nickname");
                String requestUserIcon = jo.getString("headaddress");

                User requestUser = new User();
                requestUser.setUserId(requestUserId);
                requestUser.setUserName(requestUserName);
                requestUser.setUserIcon(requestUserIcon);
                res.setState(jo.getInt("read_sign"));
                res.setTime(jo.getLong("request_date") * 1000);
                res.setTitle(jo.getString("message_title"));
                res.setType(jo.getInt("message_type"));
                res.setContent(jo.getString("message_content"));
                res.setMsgHandleId(jo.getInt("id"));
                res.setFriendOperatorState(jo.getInt("record_state"));
                User received = new User();
                received.setUserId(jo.getInt("receive_uid"));
                res.setRequestUser(requestUser);
                res.setReceivedUser(received);

                return res;
            };

            /**
             * 解析出 {@link TaskMessage} 类型的系统消息。
             */
            public TaskMessage parseTaskMessage(JSONObject obj) throws JSONException
            {
                TaskMessage message = new TaskMessage();
                message.setState(obj.getInt("message_type"));
                User user = new User();
                user.setUserId(obj.getInt("request_uid"));
                user.setUserIcon(obj.getString("headaddress"));
                user.setUserName(obj.getString("nickname"));
                long time = obj.getLong("request_date") * 1000;
                message.setTime(time);
                message.setRequestUser(user);
                return message;
            }

            /**
             * 解析出 {@link AuthMessage} 类型的系统消息。
             */
            private AuthMessage parseAuthMessage(JSONObject jo) throws org.json.JSONException
            {
                int state = jo.getInt("authstate");
                String authMark = jo.getString("authremark");
                long time = jo.getLong("request_date") * 1000;// 服务器传回的是秒，需化为毫秒
                AuthMessage auth = new AuthMessage();
                auth.setTime(time);
                auth.setState(state);
                auth.setRemark(authMark);
                return auth;
            }

            @Override
            public void onResult(Response res, String result) throws Exception
            {

                ArrayList<LocalConversationMessage> lcmList = new ArrayList<LocalConversationMessage>();
                res.obj = lcmList;
                JSONArray ja = new JSONArray(result);
                res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
                res.addtinal = pageIndex;
                res.isSuccessful = res.errorCode == 10000;

                int itemCount = ja.length() - 1;
                for (int i = 0; i < itemCount; i++)
                {
                    JSONObject jo = ja.getJSONObject(i);
                    LocalConversationMessage msg = null;
                    switch (queryTypeCode)
                    {
                        case 4:
                            msg = parseOSMessage(jo);
                            break;

                        case 1:
                            msg = parseFriendsMessage(jo);
                            break;

                        case 2:
                            msg = parseTaskMessage(jo);
                            break;

                        case 3:
                            msg = parseAuthMessage(jo);
                            break;
                    }
                    if (msg != null)
                    {
                        lcmList.add(msg);
                    }
                }

            }
        }, url, requestCode, "uid", String.valueOf(userId), "type", String.valueOf(queryTypeCode), "nowpage",
                String.valueOf(pageIndex));
    }

    /**
     * 根据会话类型，生成对应的会话实例。
     * 
     */
    public Conversation createConversationByConversationType(int type)
    {
        Conversation conversation = null;
        switch (type)
        {
            case 201:
                conversation = new FriendsConversation();
                break;

            case 121:
                conversation = new AuthConversation();
                break;

            case 12:
                conversation = new OSConversation();
                break;

            case 169:
                conversation = new TaskConversation();
                break;

            case 137:
                conversation = new NewsConversation();
                break;

            default:

                break;
        }
        return conversation;
    }

    /**
     * 发送添加好友请求
     * <p>
     * 
     * @param fromUserId
     *            当前用户ID
     * @param toUserId
     *            目标用户ID，请求加为好友的用户
     * @param requestCode
     *            请求码
     * @param extraMessage
     *            额外的信息，若不填，则使用 默认信息
     */
    public void addFriend(int fromUserId, int toUserId, String extraMessage, int requestCode)
    {
        String extraMsg = extraMessage == null ? mContext.getString(R.string.default_add_friend_request_extra)
                : extraMessage;
        process(new ProcessResult()
        {
            @Override
            public void onResult(Response res, String result) throws Exception
            {
                JSONArray ja = new JSONArray(result);
                res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
                res.isSuccessful = res.errorCode == 10000;
            }
        }, Constent.Urls.ADD_FRIEND_REQUEST_URL, requestCode, "uid", String.valueOf(fromUserId), "receive_uid",
                String.valueOf(toUserId), "request_text", extraMsg);
    }

    /**
     * 获取当前用户的好友列表
     * 
     * @param userId
     *            当前用户ID
     * @param requestCode
     *            请求码
     * 
     */
    public void getFriendList(int userId, int requestCode)
    {
        process(new ProcessResult()
        {
            @Override
            public void onResult(Response res, String result) throws Exception
            {
                Log.e(TAG, "friends list >>>>> " + result);
                ArrayList<User> users = new ArrayList<User>();
                res.obj = users;
                JSONArray ja = new JSONArray(result);
                res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
                res.isSuccessful = res.errorCode == 10000;
                if (res.isSuccessful)
                {
                    ja = ja.getJSONArray(0);
                    for (int i = 0; i < ja.length(); i++)
                    {
                        JSONObject jo = ja.getJSONObject(i);
                        User user = new User();
                        user.setUserId(jo.getInt("uid"));
                        user.setUserName(jo.getString("nickname"));
                        user.setUserIcon(jo.getString("headaddress"));
                        users.add(user);
                    }
                }
            }
        }, Constent.Urls.GET_FRIEND_LIST_URL, requestCode, "uid", String.valueOf(userId));
    }

    /**
     * 处理好友请求
     * 
     * @param agree
     *            是否同意
     * @param msg
     *            好友请求消息
     * @param requestCode
     *            请求码
     */
    public void handleFriendsRequest(final boolean agree, final FriendsMessage msg, int requestCode)
    {
        process(new ProcessResult()
        {

            @Override
            public void onResult(Response res, String result) throws Exception
            {
                // 1：已同意，3：已拒绝
                res.addtinal = agree ? 1 : 3;
                msg.setFriendOperatorState(res.addtinal);
                res.obj = msg;
                res.errorCode = new JSONArray(result).getJSONObject(0).getInt("code");
                res.isSuccessful = res.errorCode == 10000;
            }
        }, Constent.Urls.HANDLE_FRIENDS_REQUST, requestCode, "record_state", agree ? "1" : "2", "uid",
                String.valueOf(msg.getReceivedUser().getUserId()), "frr_id", String.valueOf(msg.getMsgHandleId()));
    }

}
