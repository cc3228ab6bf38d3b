/*
 * Shows a list of comments in which each entry is either one user's reply to another or a direct
 * comment on a news item. getView recycles rows through a tag-stored holder, picks the author,
 * icon and text by the comment's runtime class, and sets a relative time for both kinds. The reply
 * button passes its comment to the callback set with setOnReplyClickedListener. addDataToFirst
 * puts a new comment at the top and refreshes the list.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.Comment;
import com.privinia.entities.NewsComment;
import com.privinia.entities.P2PComment;
import com.privinia.utils.FuzzyDateTimeFormatter;

import java.util.ArrayList;

public class CommentAdapter extends ListAdapter<Comment> {

	public CommentAdapter(ArrayList<Comment> datas, Context context) {
		super(datas, context);
	}

	/**
	 * Read at click time by the reply listener; while it is null, reply clicks are ignored.
	 */
	public OnReplyClickedListener mOnReplyClickedListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = getLayoutinfInflater().inflate(
					R.layout.view_news_comment_item, parent, false);
			vh.tvReplyUserName = (TextView) convertView
					.findViewById(R.id.tv_view_news_comment_item_reply_username);
			vh.tvReply = (TextView) convertView
					.findViewById(R.id.tv_view_news_comment_item_reply);
			vh.tvContent = (TextView) convertView
					.findViewById(R.id.tv_view_news_comment_item_content);
			vh.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_view_news_comment_item_username);
			vh.tvTime = (TextView) convertView
					.findViewById(R.id.tv_view_news_comment_item_time);
			vh.ivHeader = (ImageView) convertView
					.findViewById(R.id.iv_view_news_comment_item_user_header);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Comment data = datas.get(position);
		// A P2PComment is shown under its replying user, with a line naming the user it answers.
		// Any other Comment is cast to NewsComment, so only these two subclasses can appear in the
		// list.
		if (data instanceof P2PComment) {
			vh.tvReplyUserName.setVisibility(View.VISIBLE);
			P2PComment p2pComment = (P2PComment) data;
			imageLoader.displayImage(p2pComment.getReplyUser().getUserIcon(),
					vh.ivHeader);
			vh.tvUserName.setText(p2pComment.getReplyUser().getUserName());
			// Two tab characters are prepended so the first line of the comment text is indented.
			vh.tvContent.setText("\t\t".concat(p2pComment.getContent()));

			// reply_xxx is used as a format pattern whose single argument is the name of the user
			// being answered.
			vh.tvReplyUserName.setText(String.format(
					mContext.getString(R.string.reply_xxx), p2pComment
							.getCommentUser().getUserName()));
		} else {
			// INVISIBLE, unlike GONE, keeps the space of the reply line, so both kinds of row lay
			// out their other views in the same place.
			vh.tvReplyUserName.setVisibility(View.INVISIBLE);
			NewsComment newsComment = (NewsComment) data;
			imageLoader.displayImage(newsComment.getCommentUser()
					.getUserIcon(), vh.ivHeader);
			vh.tvUserName.setText(newsComment.getCommentUser().getUserName());
			vh.tvContent.setText("\t\t".concat(newsComment.getContent()));
		}
		vh.tvTime.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext,
				data.getCommentTime()));

		addListener(vh, data, position);
		return convertView;
	}

	/**
	 * The listener is replaced on every bind, so a recycled row's reply button reports the comment
	 * now shown rather than an earlier one.
	 */
	private void addListener(ViewHolder holder, Comment data, int position) {
		holder.tvReply.setOnClickListener(new ReplyClcikedListener(data));
	}

	public static interface OnReplyClickedListener {
		public void onReply(Comment comment);
	}

	public void setOnReplyClickedListener(
			OnReplyClickedListener replyClickedListener) {
		this.mOnReplyClickedListener = replyClickedListener;
	}

	/**
	 * 将comment添加至当前datas的最前面
	 * 
	 * @param comment
	 * 
	 */
	public void addDataToFirst(Comment comment) {
		// The insert at index 0 needs a non-null datas, so the null case first goes through
		// setData(null).
		if (datas == null) {
			setData(null);
		}
		datas.add(0, comment);
		// notifyDataSetChanged makes the list rebind, so the new comment appears at position 0 and
		// every earlier item moves down by one.
		notifyDataSetChanged();
	}

	// =======NESTED CLASSES=============================================================
	private class ViewHolder {
		TextView tvUserName;
		TextView tvReplyUserName;
		TextView tvReply;
		TextView tvTime;
		TextView tvContent;
		ImageView ivHeader;
	}

	/**
	 * Captures the bound comment, while the reply callback is looked up only when the button is
	 * clicked.
	 */
	private class ReplyClcikedListener implements View.OnClickListener {
		private Comment mComment;

		public ReplyClcikedListener(Comment comment) {
			this.mComment = comment;
		}

		@Override
		public void onClick(View v) {
			if (mOnReplyClickedListener != null) {
				mOnReplyClickedListener.onReply(mComment);
			}
		}
	};

}
