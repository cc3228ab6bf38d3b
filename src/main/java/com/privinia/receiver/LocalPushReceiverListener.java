package com.privinia.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privinia.app.ZubuApp;
import com.privinia.controller.ConversationController;
import com.privinia.entities.Conversation;
import com.privinia.entities.Response;
import com.privinia.utils.AndroidUtils;
import com.privinia.utils.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/* 
 * 功  能：推送监听器
 */
public class LocalPushReceiverListener extends PushReceiver.SimpleJPushListener {
    public final static String TAG = "LocalPushReceiverListener";
    private final Context mContext;
    private WeakHandler handler;
    private ConversationController controller;
    public static final int HANDLER_WHAT_SAVE_USER = 204;
    //回调接口
    public static OnLocalPushConversationChangedListener mOnLocalPushConversationChangedListener;

    public static interface OnLocalPushConversationChangedListener {
        void onLocalPushConversationChanged(Conversation conversation,int isForeground);
    }
//对接口对象进行赋值
    public static void registerOnLocalPushConversationChangedListener(OnLocalPushConversationChangedListener onLocalPushConversationChangedListener) {
        mOnLocalPushConversationChangedListener = onLocalPushConversationChangedListener;
        Log.e(TAG, "register >>>> localPushConversationChangedListener >>> " + mOnLocalPushConversationChangedListener);
    }

    public static void unregisterOnLocalPushConversationChangedListener() {
        mOnLocalPushConversationChangedListener = null;
        Log.e(TAG, "unregister >>>> localPushConversationChangedListener >>> " + mOnLocalPushConversationChangedListener);
    }

    public LocalPushReceiverListener(Context context) {
        mContext = context;
    }//在构造函数中对Context进行赋值，方便后面使用

    /*
    * 功  能：创建Handler并且将这个Handler中持有是一个弱引用
    * */
    private void initHandlerAndControllerIfNeed() {
        if (handler == null) {
            handler = new WeakHandler(this);
        }
        if (controller == null) {
            controller = new ConversationController(mContext, handler);
        }
    }

    private static final class WeakHandler extends Handler {
        WeakReference<LocalPushReceiverListener> outClassRef;

        public WeakHandler(LocalPushReceiverListener classObj) {
            outClassRef = new WeakReference<LocalPushReceiverListener>(classObj);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            LocalPushReceiverListener outClassObj = outClassRef.get();
            if (outClassObj == null)//外部类已被回收，则不处理
                return;
            if(msg.obj instanceof Response){//判断msg传递过来的是否是Response
 /*在这里通过msg.obj来获取到传递过来的Response，判断app是否处于前台，
* 然后通过broadcast通知刷新未读消息数
* */
               Response res = (Response)msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_SAVE_USER:
                        if(res.isSuccessful) {
                            //判断app是否是处于前台的
                            if(!AndroidUtils.appIsForeground(outClassObj.mContext)){
                                sendLocalMessageNotify(outClassObj.mContext);
                            }
                            Intent intent = new Intent("action.request.refresh.unread.message.number");
                            outClassObj.mContext.sendBroadcast(intent);
                            if(mOnLocalPushConversationChangedListener!=null){
                                mOnLocalPushConversationChangedListener.onLocalPushConversationChanged((Conversation)res.obj,res.addtinal);
                                Log.e(TAG,"序列化本地消息成功,并且通知了监听器.");
                            }else {
                                Log.e(TAG,"序列化本地消息成功,但是没有任何的监听器在监听.");
                            }
                        }else {
                            Log.e(TAG,"序列化本地推送消息失败");
                        }
                        break;
                }
            }
        }
        private void sendLocalMessageNotify(Context mContext){
        }
    }

    @Override
    public void onReceivedMessage(int msgId, String msgTitle, String msgContent, HashMap<String, String> extraPiar) {
        //获取消息的类型，每个消息中都有一个messageType,这个决定了消息的类型
        String strType = extraPiar.get("messageType");
        //判断是否满足不为空的条件
        if (strType != null) {
            int type = Integer.parseInt(strType);//将String类型转换成int类型，根据type的类型区做判断
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    initHandlerAndControllerIfNeed();//创建一个handler
                    String s = extraPiar.get("noReadNum");//获取没有读取的数量
                    //保存会话, 结果回到handler的HANDLER_WHAT_SAVE_USER
                    Conversation conversation = controller.createConversationByType(type);
                    conversation.setUnreadNumber(Integer.parseInt(s));
                    controller.saveConversationRecordAsync(conversation, ZubuApp.getUser_2().getUserId(), HANDLER_WHAT_SAVE_USER);
                    break;
            }
        }
    }
}
