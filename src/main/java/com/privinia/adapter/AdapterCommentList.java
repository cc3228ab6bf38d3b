/*
 * Lists comments from a JSONArray, building each row in code as a weighted text view plus a reply
 * button. Each row shows "userName: content". The reply button carries its row position as a tag
 * and forwards clicks to the public onClickListener, which can look up the comment with getItem on
 * that tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表:每条 {userName, content, messagePeopleId, ly_id};回复按钮的tag为位置,点击交给onClickListener
 */
public class AdapterCommentList extends BaseAdapter {
	private JSONArray mdatas;
	private Context mContext;
	/** 回复按钮的点击监听 */
	public View.OnClickListener onClickListener;

	public AdapterCommentList(JSONArray datas, Context context) {
		this.mdatas = datas;
		this.mContext = context;
	}

	public JSONArray getMdatas() {
		return mdatas;
	}

	public void setMdatas(JSONArray datas) {
		this.mdatas = datas;
	}

	@Override
	public int getCount() {
		return mdatas.length();
	}

	@Override
	public Object getItem(int position) {
		return mdatas.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new one is built only when convertView is null.
		// Child 0 must be the text and child 1 the button for the lookups below.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			// Width 0 with weight 1 lets the text fill the space left of the button; -2 is
			// WRAP_CONTENT height.
			row.addView(new TextView(mContext), new LinearLayout.LayoutParams(0, -2, 1));
			Button reply = new Button(mContext);
			reply.setText("回复");
			row.addView(reply);
		}
		JSONObject jo = mdatas.optJSONObject(position);
		((TextView) row.getChildAt(0)).setText(jo.optString("userName") + ": " + jo.optString("content"));
		View reply = row.getChildAt(1);
		// The tag is reset on every bind because a recycled button still holds the position it
		// showed before.
		reply.setTag(position);
		// The listener is read at bind time, so it has to be set before rows are shown.
		reply.setOnClickListener(onClickListener);
		return row;
	}
}
