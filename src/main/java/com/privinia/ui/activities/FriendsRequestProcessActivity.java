/*
 * Shows one incoming friend request taken from the launching intent and lets the user accept or
 * reject it while it is still pending. The choice goes to ConversationController, which replies
 * asynchronously through WeakHandler with the tag HANDLER_WHAT_PROCESS_FRIENDS_REQUEST. On success
 * the returned request object is sent in a local broadcast and the screen closes. On failure a
 * toast is shown and the screen stays open. The intent must carry the request, since onCreate and
 * initData read it unchecked.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.controller.ConversationController;
import com.privinia.entities.FriendsMessage;
import com.privinia.entities.Response;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;

import java.lang.ref.WeakReference;

public class FriendsRequestProcessActivity extends TitleActivity implements
		View.OnClickListener {
	/**
	 * Tags the controller's reply; WeakHandler acts only on messages whose what equals this value.
	 */
	private static final int HANDLER_WHAT_PROCESS_FRIENDS_REQUEST = 0xc2;
	private FriendsMessage mFriendsMessage;
	private TextView tvExtraMessage;
	private ImageView ivHeader;
	private TextView tvAgree;
	private TextView tvReject;
	private TextView tvUsername;
	private ConversationController mConversationController;
	/**
	 * Created lazily on the first click, together with the controller that posts replies to it.
	 */
	private WeakHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Must run before initData, which dereferences the request to fill the views.
		mFriendsMessage = getIntent().getParcelableExtra(
				"to.friends.request.process.message.key");
		setContentView(R.layout.activity_friends_request_process);
		setTitle(R.string.friends_msg);
		// Views are looked up first because initData and initListener both use them.
		initViews();
		initData();
		initListener();
	}

	@Override
	protected void initViews() {
		tvExtraMessage = (TextView) findViewById(R.id.tv_activity_friends_request_process_extra_message);
		tvAgree = (TextView) findViewById(R.id.tv_activity_friends_request_process_argeen);
		tvReject = (TextView) findViewById(R.id.tv_activity_friends_request_process_reject);
		tvUsername = (TextView) findViewById(R.id.tv_activity_friends_request_process_username);
		ivHeader = (ImageView) findViewById(R.id.iv_activity_friends_request_process_header);
	}

	@Override
	protected void initSetting() {
	}

	@Override
	protected void initListener() {
		tvAgree.setOnClickListener(this);
		tvReject.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		ImageLoader.getInstance().displayImage(
				(String) mFriendsMessage.getIcon(), ivHeader);
		tvUsername.setText(mFriendsMessage.getTitle());
		tvExtraMessage.setText(mFriendsMessage.getContent());
		// Any state other than 0 hides both buttons, so a request that is already handled can only
		// be viewed, not answered again.
		switch (mFriendsMessage.getFriendOperatorState()) {
		// 0待处理
		case 0:
			break;
		default:
			tvAgree.setVisibility(View.GONE);
			tvReject.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The handler is built first because the controller is constructed around it. Both are kept,
	 * so repeated clicks reuse one controller bound to the same handler.
	 */
	private void initHandlerAndController() {
		if (null == mHandler) {
			mHandler = new WeakHandler(this);
		}
		if (null == mConversationController) {
			mConversationController = new ConversationController(this, mHandler);
		}
	}

	@Override
	public void onClick(View v) {
		initHandlerAndController();
		switch (v.getId()) {
		// 同意
		case R.id.tv_activity_friends_request_process_argeen:
			// true accepts and false rejects; the what code comes back on the reply so the handler
			// can route it.
			mConversationController.handleFriendsRequest(true, mFriendsMessage,
					HANDLER_WHAT_PROCESS_FRIENDS_REQUEST);
			break;
		// 拒绝
		case R.id.tv_activity_friends_request_process_reject:
			mConversationController.handleFriendsRequest(false,
					mFriendsMessage, HANDLER_WHAT_PROCESS_FRIENDS_REQUEST);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread from WeakHandler with the request object returned in the response.
	 * It broadcasts that object under the action string so other screens can update, then closes.
	 */
	private void onRequestHandleSuccessful(FriendsMessage msg) {
		Log.e(TAG, "呵呵");
		Intent intent = new Intent("action.friends.request.handled");
		intent.putExtra("friends.message.key", msg);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}

	/**
	 * Static and weakly referenced so that a pending reply does not keep a closed activity alive;
	 * replies that arrive after the activity is collected are dropped.
	 */
	private static class WeakHandler extends Handler {
		WeakReference<FriendsRequestProcessActivity> outerClassRef;

		public WeakHandler(FriendsRequestProcessActivity outClassObj) {
			outerClassRef = new WeakReference<FriendsRequestProcessActivity>(
					outClassObj);
		}

		@Override
		public void handleMessage(Message msg) {
			final FriendsRequestProcessActivity outClassObj = outerClassRef
					.get();
			if (null == outClassObj) {
				return;
			}
			// Messages without a Response payload are ignored.
			if (!(msg.obj instanceof Response)) {
				return;
			}
			Response res = (Response) msg.obj;
			switch (msg.what) {
			case HANDLER_WHAT_PROCESS_FRIENDS_REQUEST:
				if (res.isSuccessful) {
					outClassObj
							.onRequestHandleSuccessful((FriendsMessage) res.obj);
				} else {
					// The screen stays open after a failure, so the user can press agree or reject
					// again.
					ShowToast.showShort(outClassObj,
							outClassObj.getString(R.string.handle_failure));
				}
				break;
			default:
				break;
			}
		}
	}
}
