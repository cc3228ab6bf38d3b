/*
 * One-to-one text chat screen on the Easemob SDK. onCreate takes the peer account from a User
 * extra, as zubu_ plus the user id, or else from string extras, then shows the conversation. Each
 * refresh rebuilds the list from all stored messages of that conversation and marks them read;
 * sending a message clears the input and refreshes the same way.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.privinia.R;
import com.privinia.entities.User;

/**
 * 聊天界面: 与一个用户的环信单聊(环信帐号为"zubu_"+用户id)
 */
public class ChatActivity extends TitleActivity implements View.OnClickListener {

	/** 对方的环信帐号 */
	private String mTo;
	private String mToName;
	private EditText etContent;
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// A User extra takes precedence; only without it are friends_id and friendName used, and
		// friends_id is used as the full chat account.
		User user = (User) getIntent().getSerializableExtra("to.chat.activity.user.key");
		if (user != null) {
			mTo = "zubu_" + user.getUserId();
			mToName = user.getUserName();
		} else {
			mTo = getIntent().getStringExtra("friends_id");
			mToName = getIntent().getStringExtra("friendName");
		}
		setTitle(mToName);
		initViews();
		initListener();
		initData();
	}

	@Override
	protected void initViews() {
		etContent = (EditText) findViewById(R.id.et_activity_chat_content);
		// Each row is one plain string, so a message is shown as sender, colon, text.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_activity_chat_messages)).setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_activity_chat_send).setOnClickListener(this);
	}

	/** 显示会话中的消息,并标为已读 */
	@Override
	protected void initData() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(mTo);
		// Clearing first prevents duplicates, because this runs again after every send.
		mAdapter.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Only text messages are listed; other message bodies are skipped.
			if (message.getBody() instanceof TextMessageBody) {
				// A message from the peer account shows the peer's name; any other message,
				// including this user's own, shows the me string.
				mAdapter.add((mTo.equals(message.getFrom()) ? mToName : getString(R.string.me)) + ": "
						+ ((TextMessageBody) message.getBody()).getMessage());
			}
		}
		conversation.markAllMessagesAsRead();
	}

	@Override
	protected void initSetting() {
	}

	@Override
	public void onClick(View v) {
		String content = etContent.getText().toString().trim();
		// Empty or whitespace-only input is ignored.
		if (content.length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(mTo);
		try {
			// On success the box is cleared and the list rebuilt, which shows the sent message; on
			// EaseMobException the text stays in the box and a toast reports the failure.
			EMChatManager.getInstance().sendMessage(message);
			etContent.setText("");
			initData();
		} catch (EaseMobException e) {
			showToast(getString(R.string.send_failure));
		}
	}
}
