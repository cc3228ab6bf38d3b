/*
 * An activity that sends a friend request to the User passed in the
 * "to.send.friends.request.user.key" extra. onCreate builds the screen only when that user is
 * present and someone is logged in. Tapping the send view calls addFriends, which creates the
 * WeakHandler and ConversationController on first use. It then shows a progress circle and asks
 * the controller to add the friend, using the current user's id, the target's id and the trimmed
 * note. The WeakHandler hides the progress circle and finishes the activity on success. On failure
 * it stores a code in Constent.ADD_FRIEND_SUCCESS_KEY, shows a toast that depends on the server
 * error, and leaves the screen open.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.ConversationController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.utils.ShowToast;

import java.lang.ref.WeakReference;

public class SendFriendsRequestActivity extends TitleActivity implements View.OnClickListener {

    /**
     * The message code sent with the request; WeakHandler handles only this value and ignores
     * every other code.
     */
    private static final int HANDLER_WHAT_SEND_ADD_REQUEST_FRIENDS = 4097;

    private User mUser;
    private WeakHandler mHandler;
    private ConversationController mConversationController;

    private EditText editExtraMsg;
    private TextView tvRequest;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mUser = (User) getIntent().getSerializableExtra(
                "to.send.friends.request.user.key");
        // In this branch only a toast appears: no layout is set, the views stay null and the
        // activity is not finished.
        if (mUser == null || !ZubuApp.isLogind()){
            ShowToast.showShort(SendFriendsRequestActivity.this, getString(R.string.operator_exception));
        } else {
            setContentView(R.layout.activity_friends_request);
            setTitle(R.string.certification_message);
            initViews();
            initListener();
            initData();
        }
    }

    @Override
    protected void initViews() {
        editExtraMsg = (EditText) findViewById(R.id.edit_activity_friends_request_extra_msg);
        tvRequest = (TextView) findViewById(R.id.tv_activity_friends_request_send_request);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        tvRequest.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Both objects are created once and reused on later taps. The handler is created first because
     * the controller is built with it.
     */
    private void initControllerAndHandlerIfNeed(){
        if(mHandler == null){
            mHandler = new WeakHandler(SendFriendsRequestActivity.this);
        }
        if(mConversationController == null){
            mConversationController = new ConversationController(activity, mHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_activity_friends_request_send_request:
                addFriends();
                break;
            default:
                break;
        }
    }

    private void addFriends(){
        // Login is checked again at tap time, since onCreate's check may be out of date by then.
        if(ZubuApp.isLogind()){
            initControllerAndHandlerIfNeed();
            String extraMsg = editExtraMsg.getText().toString().trim();
            // The circle is dismissed only when WeakHandler gets a Response with
            // HANDLER_WHAT_SEND_ADD_REQUEST_FRIENDS.
            showProgressCircle();
            mConversationController.addFriend(ZubuApp.getUser_2()
                    .getUserId(), mUser.getUserId(), extraMsg, HANDLER_WHAT_SEND_ADD_REQUEST_FRIENDS);
        } else {
            ShowToast.showShort(SendFriendsRequestActivity.this, getString(R.string.not_login));
        }
    }

    /**
     * The class is static and holds the activity only weakly, so queued messages don't keep a
     * closed activity alive. If the activity has been collected, results are dropped.
     */
    private static class WeakHandler extends Handler{

        private WeakReference<SendFriendsRequestActivity> outClassRef;

        public WeakHandler(SendFriendsRequestActivity outClassRef) {
            this.outClassRef = new WeakReference<SendFriendsRequestActivity>(outClassRef);
        }

        @Override
        public void handleMessage(Message msg) {

            SendFriendsRequestActivity outClassObj = outClassRef.get();
            // A message whose obj is not a Response is ignored, so the progress circle stays
            // visible.
            if(outClassObj != null && msg.obj instanceof Response){
                Response res = (Response) msg.obj;
                switch (msg.what){
                    case HANDLER_WHAT_SEND_ADD_REQUEST_FRIENDS:
                        outClassObj.dismissProgressCircle();
                        if (res.isSuccessful) {
                            outClassObj.showToast(outClassObj.
                                    getString(R.string.successful_of_send_add_friend_request));
                            outClassObj.finish();
                        } else {
                            // Error 10002 stores 0 and shows the repeat-request text. Error 10003
                            // stores 1 and shows the cannot-add-yourself text. Any other code
                            // stores 2 and shows the general failure text.
                            switch (res.errorCode){
                                case 10002:
                                    Constent.ADD_FRIEND_SUCCESS_KEY=0;
                                    outClassObj.showToast(outClassObj.
                                            getString(R.string.failure_of_send_add_friend_request_repeat));
                                    break;
                                case 10003:
                                    Constent.ADD_FRIEND_SUCCESS_KEY=1;
                                    outClassObj.showToast(outClassObj.
                                            getString(R.string.failure_of_send_add_friend_request_do_not_add_self));
                                    break;
                                default:
                                    Constent.ADD_FRIEND_SUCCESS_KEY = 2;
                                    outClassObj.showToast(outClassObj.
                                            getString(R.string.failure_of_send_add_friend_request));
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
