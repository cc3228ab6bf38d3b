/*
 * Shows the logged-in user's conversations in a ListView and opens a conversation's detail screen
 * on tap. initView creates the adapter over an empty list. initData, only when someone is logged
 * in, asks ConversationController to query that user's conversations asynchronously, and the
 * result comes back through mHandler into the adapter. Nothing is saved or restored across
 * instance state.
 */
package com.privinia.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privinia.adapter.ConversationAdapter;
import com.privinia.adapter.ListAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.controller.ConversationController;
import com.privinia.entities.Conversation;
import com.privinia.entities.Response;
import com.privinia.ui.activities.ConversationDetailsActivity;

import java.util.ArrayList;

/**
 * 消息(会话)列表:显示本地保存的会话,点击进入会话详情
 */
public class MessageFragment extends BaseFragment implements ListAdapter.OnItemClickedListener<Conversation> {

	private static final int HANDLER_WHAT_QUERY_CONVERSATIONS = 0x0001;
	private ConversationAdapter mAdapter;

	private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message is read as the query result, whatever its what; a failed Response is
			// dropped and the list stays as it was.
			Response res = (Response) msg.obj;
			if (res.isSuccessful) {
				mAdapter.triedAddNotAdded((ArrayList<Conversation>) res.obj);
			}
			return true;
		}
	});

	@Override
	protected View initView(ViewGroup container) {
		ListView lv = new ListView(activity);
		mAdapter = new ConversationAdapter(new ArrayList<Conversation>(), activity);
		lv.setAdapter(mAdapter);
		return lv;
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
		if (ZubuApp.isLogind()) {
			new ConversationController(activity, mHandler).queryConversationsByUserIdAsync(
					ZubuApp.getUser_2().getUserId(), HANDLER_WHAT_QUERY_CONVERSATIONS);
		}
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {
		mAdapter.setOnItemOpendCountChangedListener(this);
	}

	@Override
	protected void executeDone(boolean hasRestoreInstance) {
	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClicked(Conversation conversation) {
		Intent intent = new Intent(activity, ConversationDetailsActivity.class);
		// The cast selects the Parcelable overload of putExtra, so Conversation must implement
		// Parcelable or the click throws ClassCastException.
		intent.putExtra("to.conversation.details.conversation.key", (Parcelable) conversation);
		startActivity(intent);
	}
}
