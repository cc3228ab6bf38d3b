package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.easemob.applib.FriendsListActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.privinia.R;
import com.privinia.ui.activities.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息:环信会话列表(对方、最后一条消息、未读数),点击进入聊天;上方进入通讯录(好友列表)
 */
public class HuanXinXiaoXiMainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_list);
		Button contacts = (Button) findViewById(R.id.list_button);
		contacts.setText("通讯录");
		contacts.setVisibility(View.VISIBLE);
		contacts.setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list_view);
		list.setEmptyView(findViewById(R.id.list_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		conversations.clear();
		adapter.clear();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			EMMessage last = c.getLastMessage();
			if (last == null)
				continue;
			conversations.add(c);
			String text = last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "";
			adapter.add(c.getUserName() + ": " + text + (c.getUnreadMsgCount() > 0 ? "  (" + c.getUnreadMsgCount() + ")" : ""));
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, FriendsListActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String userName = conversations.get(position).getUserName();
		startActivity(new Intent(this, ChatActivity.class).putExtra("friends_id", userName).putExtra("friendName", userName));
	}
}
