/*
 * Binds a list of SmallclothSecretary messages to chat rows. Each row layout holds both a received
 * row and a sent row. getView shows one of them by the item's sender id, then shows text, an image
 * or both inside it. Rows are recycled through a ViewHolder kept in the view's tag, so every bind
 * sets all visibilities again. Images load through the Universal Image Loader singleton, which
 * must be initialised before the first bind.
 */
package com.easemob.chatuidemo.rests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;

import java.util.List;

/**
 * 小衣秘书界面
 * 
 */
public class ChatSmallclothSecretaryAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	Context context;
	/**
	 * The list is kept by reference and read again on every getCount and getView call.
	 */
	List<SmallclothSecretary> list = null;

	public ChatSmallclothSecretaryAdapter(List<SmallclothSecretary> list, Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		System.out.println("传入到这里的数据是" + list.get(position).getSendUserId());
		System.out.println("传入到这里的数据是" + list.get(position).getMessageContent());
		// A row is inflated only when no recycled view is offered; its children are looked up once
		// and cached in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_smallclothsecretary_messge, null);
			vh = new ViewHolder();

			vh.rowReceived = (LinearLayout) convertView.findViewById(R.id.row_receiveds);
			vh.rowSent = (LinearLayout) convertView.findViewById(R.id.row_sents);
			vh.received_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			vh.sent_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead2);
			vh.imagess = (ImageView) convertView.findViewById(R.id.imagess);
			vh.imagesss = (ImageView) convertView.findViewById(R.id.imagesss);
			vh.textsss = (TextView) convertView.findViewById(R.id.textsss);
			vh.textss = (TextView) convertView.findViewById(R.id.textss);
			convertView.setTag(vh);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A sender id of "0" selects the received row with a fixed local avatar; any other id
		// selects the sent row.
		if (list.get(position).getSendUserId().equals("0")) { // 接收的消息
			vh.rowReceived.setVisibility(View.VISIBLE);
			vh.rowSent.setVisibility(View.GONE);
			vh.received_userhead.setImageResource(R.drawable.zubu);
			// Both parts are hidden first because a recycled row may still show them from an
			// earlier item. Type "0" then shows text, "1" an image, "2" both, and any other type
			// leaves the bubble empty.
			vh.textss.setVisibility(View.GONE);
			vh.imagess.setVisibility(View.GONE);
			if (list.get(position).getMessageType().equals("0")) {
				vh.textss.setVisibility(View.VISIBLE);
				vh.textss.setText(list.get(position).getMessageContent());
			} else if (list.get(position).getMessageType().equals("1")) {
				vh.imagess.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), vh.imagess);
			} else if (list.get(position).getMessageType().equals("2")) {
				vh.textss.setVisibility(View.VISIBLE);
				vh.imagess.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), vh.imagess);
				vh.textss.setText(list.get(position).getMessageContent());
			}
		} else { // 发出的消息
			vh.rowReceived.setVisibility(View.GONE);
			vh.rowSent.setVisibility(View.VISIBLE);
			// The sent avatar comes from the stored user head URL, not from the message itself.
			ImageLoader.getInstance().displayImage(new UserData(context).getUserHead(), vh.sent_userhead);
			// An empty image URL gives a text-only row; otherwise only the image shows and the
			// text content is not displayed.
			if (list.get(position).getImageUrl().isEmpty()) // 没有图片
			{
				vh.textsss.setVisibility(View.VISIBLE);
				vh.imagesss.setVisibility(View.GONE);
				vh.textsss.setText(list.get(position).getMessageContent());
			} else {
				vh.textsss.setVisibility(View.GONE);
				vh.imagesss.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), vh.imagesss);
			}
		}
		return convertView;
	}

	/**
	 * textss and imagess belong to the received row, and textsss and imagesss belong to the sent
	 * row.
	 */
	public class ViewHolder {
		TextView textss;
		TextView textsss;
		LinearLayout rowSent;
		LinearLayout rowReceived;
		ImageView sent_userhead, received_userhead, imagess, imagesss;
	}
}
