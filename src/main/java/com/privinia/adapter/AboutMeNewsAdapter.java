/*
 * Renders a list of news items that involve the user. Each row has two parts: a top part with the
 * acting user's icon, name, relative time, and some mix of comment text and a praise or forward
 * label chosen by the operation type, and below it a framed, grey-backed view of the parent news.
 * getView inflates or recycles a row, and adjustContent sets the top labels and swaps in a news
 * layout only when the parent news type differs from the one the holder already holds. setBothAttr
 * then fills both parts, and addListener wires the reply, user-icon and image clicks to inner
 * listeners. Those listeners forward each click to a callback set through a public setter, or drop
 * it when that callback is null.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.AboutMeNews;
import com.privinia.entities.News;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
import com.privinia.entities.TextAndImgNews;
import com.privinia.entities.TextNews;
import com.privinia.entities.User;
import com.privinia.interfaces.OnUserHeaderClickedListener;
import com.privinia.utils.FuzzyDateTimeFormatter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * @ClassName: AboutMeNewsAdapter
 * @Description: TODO(与“我相关”新闻列表相关)
 * 
 */
public class AboutMeNewsAdapter extends ListAdapter<AboutMeNews> {
	public final static String TAG = "AboutMeNewsAdapter";
	/**
	 * These callbacks start null and are set through the public setters; the default listeners
	 * read them at click time and ignore the click while they are null.
	 */
	private OnUserHeaderClickedListener mOnUserHeaderClickedListener;
	private OnReplyClickedListener mOnReplyClickedListener;
	private OnImgClickedListener mImgClickedListener;
	/**
	 * Read once in the constructor, so each row bind reuses the same text instead of resolving the
	 * string resource per item.
	 */
	private final String addPraise;
	private final String forward;

	public AboutMeNewsAdapter(ArrayList<AboutMeNews> datas, Context context) {
		super(datas, context);
		addPraise = mContext.getString(R.string.add_paraise);
		forward = mContext.getString(R.string.forward);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A fresh holder has null content and newsType 0, which makes adjustContent's rebuild
		// check inflate the framed news view on this row's first bind.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = getLayoutinfInflater().inflate(
					R.layout.view_about_me_list_item, parent, false);
			convertView.setTag(vh);
			vh.flContainer = (FrameLayout) convertView
					.findViewById(R.id.fl_view_about_me_news_list_item_container);
			vh.tvCommentContent = (TextView) convertView
					.findViewById(R.id.tv_view_about_me_list_item_comment_content);
			vh.tvPraise = (TextView) convertView
					.findViewById(R.id.tv_view_about_me_list_item_add_praise);
			vh.tvCommentUserName = (TextView) convertView
					.findViewById(R.id.tv_view_news_item_user_name);
			vh.tvCommentTime = (TextView) convertView
					.findViewById(R.id.tv_view_news_item_comment_time);
			vh.ivCommentUserHeaderIcon = (ImageView) convertView
					.findViewById(R.id.iv_view_news_item_comment_user_header_icon);
			vh.tvReply = (TextView) convertView
					.findViewById(R.id.tv_view_about_me_list_item_reply);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// adjust conntent area(avoid rebuilt if duplicated type)
		adjustContent(vh, position);

		// attach value
		AboutMeNews data = datas.get(position);
		// Order matters: adjustContent must run first because it assigns the holder's
		// news-specific views, such as the publisher icon and text fields, that setBothAttr and
		// addListener write to.
		setBothAttr(data, vh);
		addListener(data, vh, position);
		return convertView;
	}

	/**
	 * Listeners are replaced on every bind, so a recycled row reports the item now at its
	 * position, not one it showed earlier. The publisher icon listener is set on whichever news
	 * layout adjustContent most recently placed in the holder.
	 */
	private void addListener(AboutMeNews data, ViewHolder vh, int position) {
		vh.tvReply.setOnClickListener(new DefaultOnReplyClickedListener(data));
		vh.ivCommentUserHeaderIcon
				.setOnClickListener(new DefaultHeaderClickedListener(data
						.getCommentUser()));
		vh.ivPublishNewsUserHeaderIcon
				.setOnClickListener(new DefaultHeaderClickedListener(data
						.getParentNews().getUser()));

	}

	/**
	 * The top part is filled from the comment user and the framed part from the parent news. The
	 * branch on the parent type casts 3 to TextAndImgNews, 1 to TextNews and 2 to TaskNews, so
	 * each type value must match the news object's runtime class. Any other type fills only the
	 * publisher name, icon, time and browse count.
	 */
	private void setBothAttr(AboutMeNews news, final ViewHolder holder) {
		User commentUser = news.getCommentUser();
		News operationNews = news.getParentNews();

		imageLoader.displayImage(commentUser.getUserIcon(),
				holder.ivCommentUserHeaderIcon);
		holder.tvCommentUserName.setText(commentUser.getUserName());
		holder.tvCommentTime.setText(FuzzyDateTimeFormatter.getTimeAgo(
				mContext, news.getCommentTime()));

		imageLoader.displayImage(operationNews.getUser().getUserIcon(),
				holder.ivPublishNewsUserHeaderIcon);
		holder.tvPublishNewsUserName.setText(operationNews.getUser()
				.getUserName());
		holder.tvPublishNewsTime.setText(FuzzyDateTimeFormatter.getTimeAgo(
				mContext, operationNews.getPublishTime()));
		holder.tvNewsBrowserNumber.setText(String.valueOf(operationNews
				.getBrowserRecord()));

		switch (operationNews.getType()) {
		case 3:
			TextAndImgNews textAndImgNews = (TextAndImgNews) operationNews;
			holder.tvTextAndImgNewsContent.setText(textAndImgNews.getText());
			showImgs(holder, textAndImgNews);

			break;
		case 1:
			TextNews textNews = (TextNews) operationNews;
			// Text-only and text-with-images news share tvTextAndImgNewsContent, which
			// adjustContent points at the text view of whichever of the two layouts it inflated.
			holder.tvTextAndImgNewsContent.setText(textNews.getText());
			break;
		case 2:
			TaskNews taskNews = (TaskNews) operationNews;
			Task task = taskNews.getTask();
			// Money is held in hundredths, and the float cast keeps the division fractional: 1234
			// becomes 12.34 and is shown as ¥12.34 with exactly two decimals.
			holder.tvTaskNewsMoney.setText(String.format(Locale.CHINA, "¥%.2f",
					(float) task.getMoney() / 100));
			holder.tvTaskNewsStartAddress.setText(task.getTaskStartAddress().location);
			holder.tvTaskNewsTargetAddress.setText(task
					.getTaskDestinationAddress().location);
			holder.tvTaskNewsTaskTitle.setText(task.getTaskName());
			break;
		default:
			break;
		}
	}

	/**
	 * Click listeners on all four slots are cleared first, so a slot with no image in this bind
	 * cannot fire for the images of an earlier item. A null or empty list hides all four slots.
	 * Sizes above four match no case, so the slots keep their earlier visibility and images but
	 * stay without listeners.
	 */
	private void showImgs(ViewHolder holder, TextAndImgNews textAndImgNews) {

		ArrayList<String> address = textAndImgNews.getImgs();

		holder.ivImgNewsZero.setOnClickListener(null);
		holder.ivImgNewsOne.setOnClickListener(null);
		holder.ivImgNewsTwo.setOnClickListener(null);
		holder.ivImgNewsThree.setOnClickListener(null);
		if (address == null || address.isEmpty()) {
			holder.ivImgNewsZero.setVisibility(View.GONE);
			holder.ivImgNewsOne.setVisibility(View.GONE);
			holder.ivImgNewsTwo.setVisibility(View.GONE);
			holder.ivImgNewsThree.setVisibility(View.GONE);
			return;
		}

		// The first n slots are shown and the rest hidden, and slot k loads address k. For
		// example, with 2 addresses, Zero and One show addresses 0 and 1 and report indices 0 and
		// 1, while Two and Three are GONE.
		switch (address.size()) {
		case 1:// 如果只有1幅图片，则直接在第一张图上展示
			holder.ivImgNewsThree.setVisibility(View.GONE);
			holder.ivImgNewsTwo.setVisibility(View.GONE);
			holder.ivImgNewsOne.setVisibility(View.GONE);
			holder.ivImgNewsZero.setVisibility(View.VISIBLE);

			imageLoader.displayImage(address.get(0), holder.ivImgNewsZero);
			// The whole address list travels with the clicked entry and its index, so the receiver
			// can open the clicked image within its set.
			holder.ivImgNewsZero
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(0), 0));
			break;
		case 2:// 如果只有2幅图片，则显示0、1号位图片
			holder.ivImgNewsThree.setVisibility(View.GONE);
			holder.ivImgNewsTwo.setVisibility(View.GONE);
			holder.ivImgNewsOne.setVisibility(View.VISIBLE);
			holder.ivImgNewsZero.setVisibility(View.VISIBLE);

			imageLoader.displayImage(address.get(1), holder.ivImgNewsOne);
			imageLoader.displayImage(address.get(0), holder.ivImgNewsZero);
			holder.ivImgNewsZero
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(0), 0));
			holder.ivImgNewsOne
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(1), 1));
			break;
		case 3:// 如果有3幅图片，则显示0、1、2号位图片
			holder.ivImgNewsThree.setVisibility(View.GONE);
			holder.ivImgNewsTwo.setVisibility(View.VISIBLE);
			holder.ivImgNewsOne.setVisibility(View.VISIBLE);
			holder.ivImgNewsZero.setVisibility(View.VISIBLE);

			imageLoader.displayImage(address.get(2), holder.ivImgNewsTwo);
			imageLoader.displayImage(address.get(1), holder.ivImgNewsOne);
			imageLoader.displayImage(address.get(0), holder.ivImgNewsZero);
			holder.ivImgNewsZero
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(0), 0));
			holder.ivImgNewsOne
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(1), 1));
			holder.ivImgNewsTwo
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(2), 2));
			break;
		case 4:// 如果有4幅图片，则显示0、1、2、3号位图片
			holder.ivImgNewsThree.setVisibility(View.VISIBLE);
			holder.ivImgNewsTwo.setVisibility(View.VISIBLE);
			holder.ivImgNewsOne.setVisibility(View.VISIBLE);
			holder.ivImgNewsZero.setVisibility(View.VISIBLE);

			imageLoader.displayImage(address.get(3), holder.ivImgNewsThree);
			imageLoader.displayImage(address.get(2), holder.ivImgNewsTwo);
			imageLoader.displayImage(address.get(1), holder.ivImgNewsOne);
			imageLoader.displayImage(address.get(0), holder.ivImgNewsZero);
			holder.ivImgNewsZero
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(0), 0));
			holder.ivImgNewsOne
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(1), 1));
			holder.ivImgNewsTwo
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(2), 2));
			holder.ivImgNewsThree
					.setOnClickListener(new DefaultOnImgClickedListener(
							address, address.get(3), 3));
			break;

		default:
			break;
		}
	}

	/**
	 * The operation type sets the top labels: 15 shows the comment text only, 16 shows the praise
	 * label only, and 17 shows the forward label and the comment text. Any other value leaves both
	 * views as the recycled row last had them.
	 */
	private void adjustContent(ViewHolder holder, int position) {

		AboutMeNews data = datas.get(position);

		switch (data.getOprationType()) {
		case 15:
			holder.tvPraise.setVisibility(View.GONE);
			holder.tvCommentContent.setVisibility(View.VISIBLE);
			holder.tvCommentContent.setText(data.getCommentContent());
			break;
		case 16:
			holder.tvPraise.setVisibility(View.VISIBLE);
			holder.tvCommentContent.setVisibility(View.GONE);
			holder.tvPraise.setText(addPraise);
			break;
		case 17:
			holder.tvPraise.setVisibility(View.VISIBLE);
			holder.tvCommentContent.setVisibility(View.VISIBLE);
			holder.tvPraise.setText(forward);
			holder.tvCommentContent.setText(data.getCommentContent());
			break;
		default:
			break;
		}

		// The framed news view is rebuilt only when the holder has none yet or holds a different
		// news type. Scrolling among items of one type therefore reuses the inflated layout and
		// the child views cached in the holder.
		if (data.getParentNews().getType() != holder.newsType
				|| holder.content == null) {

			View contentViews = null;
			switch (data.getParentNews().getType()) {
			case 3:
				contentViews = getLayoutinfInflater().inflate(
						R.layout.view_text_and_img_news_item,
						holder.flContainer, false);

				LinearLayout container = (LinearLayout) contentViews
						.findViewById(R.id.ll_view_text_and_img_news_item_imgs_container);
				// Image slots are taken by child position, so the container must keep the four
				// ImageViews as its first four children, in display order.
				holder.ivImgNewsZero = (ImageView) container.getChildAt(0);
				holder.ivImgNewsOne = (ImageView) container.getChildAt(1);
				holder.ivImgNewsTwo = (ImageView) container.getChildAt(2);
				holder.ivImgNewsThree = (ImageView) container.getChildAt(3);

				holder.tvTextAndImgNewsContent = (TextView) contentViews
						.findViewById(R.id.tv_view_text_and_img_news_item_content);
				break;

			case 1:
				contentViews = getLayoutinfInflater().inflate(
						R.layout.view_text_news_item, holder.flContainer, false);
				holder.tvTextAndImgNewsContent = (TextView) contentViews
						.findViewById(R.id.tv_view_text_news_item_content);
				break;
			case 2:
				contentViews = getLayoutinfInflater().inflate(
						R.layout.view_task_news_item, holder.flContainer, false);
				holder.tvTaskNewsTaskTitle = (TextView) contentViews
						.findViewById(R.id.tv_view_task_news_item_theme);
				holder.tvTaskNewsStartAddress = (TextView) contentViews
						.findViewById(R.id.tv_view_task_news_item_start_point);
				holder.tvTaskNewsTargetAddress = (TextView) contentViews
						.findViewById(R.id.tv_view_task_news_item_end_point);
				holder.tvTaskNewsMoney = (TextView) contentViews
						.findViewById(R.id.tv_view_task_news_item_money);
				break;
			default:
				break;
			}

			// The publisher and browse-count views are looked up by ids common to all three news
			// layouts, so one lookup serves whichever layout was just inflated.
			holder.ivPublishNewsUserHeaderIcon = (ImageView) contentViews
					.findViewById(R.id.iv_view_news_item_user_header_icon);
			holder.tvPublishNewsUserName = (TextView) contentViews
					.findViewById(R.id.tv_view_news_item_user_name);
			holder.tvPublishNewsTime = (TextView) contentViews
					.findViewById(R.id.tv_view_news_item_time);
			holder.tvNewsBrowserNumber = (TextView) contentViews
					.findViewById(R.id.tv_view_news_item_browser_num);
			View bottomBar = contentViews
					.findViewById(R.id.ll_view_news_opration_bar);

			// The news layout's operation bar is always hidden inside this list; setVisibility is
			// called only when the bar is not already GONE.
			switch (bottomBar.getVisibility()) {
			case View.GONE:// keep the visibility,nothing change
				break;
			default:
				bottomBar.setVisibility(View.GONE);
				break;
			}
			// An opaque light grey background sets the framed news apart from the surrounding row.
			contentViews.setBackgroundColor(0xfff7f7f7);
			// Storing the view and its type here is what lets the check above skip rebuilding on
			// the next bind of the same type.
			holder.content = contentViews;
			holder.newsType = data.getParentNews().getType();
			// The old framed view is removed first, so the container holds exactly one news view
			// at a time.
			holder.flContainer.removeAllViews();
			holder.flContainer.addView(contentViews);
		}
	}

	/**
	 * Caches one row's views. The fields from the image slots down belong to the framed news
	 * layout and are reassigned whenever adjustContent swaps that layout. newsType records which
	 * layout they came from, and a field only applies when it matches that type.
	 */
	private class ViewHolder {
		FrameLayout flContainer;
		View content;
		TextView tvCommentUserName;
		TextView tvCommentTime;
		ImageView ivCommentUserHeaderIcon;
		TextView tvCommentContent;
		TextView tvPraise;
		public TextView tvReply;

		// 文字配图
		ImageView ivImgNewsZero;
		ImageView ivImgNewsOne;
		ImageView ivImgNewsTwo;
		ImageView ivImgNewsThree;
		TextView tvTextAndImgNewsContent;

		// 任务转发
		TextView tvTaskNewsTaskTitle;
		TextView tvTaskNewsStartAddress;
		TextView tvTaskNewsTargetAddress;
		TextView tvTaskNewsMoney;

		// 用户信息
		TextView tvPublishNewsUserName;
		TextView tvPublishNewsTime;
		ImageView ivPublishNewsUserHeaderIcon;
		TextView tvNewsBrowserNumber;

		int newsType;
	}

	/**
	 * @param imgClickedListener
	 *            the imgClickedListener to set
	 */
	public void setOnImgClickedListener(OnImgClickedListener imgClickedListener) {
		this.mImgClickedListener = imgClickedListener;
	}

	/**
	 * @param onReplyClickedListener
	 *            the onReplyClickedListener to set
	 */
	public void setOnReplyClickedListener(
			OnReplyClickedListener onReplyClickedListener) {
		this.mOnReplyClickedListener = onReplyClickedListener;
	}

	public void setOnUserHeaderClickedListener(
			OnUserHeaderClickedListener onUserHeaderClickedListener) {
		this.mOnUserHeaderClickedListener = onUserHeaderClickedListener;
	}

	/**
	 * Captures the item at bind time but reads the adapter's reply callback at click time, so a
	 * callback set after the rows were bound still receives their clicks.
	 */
	private class DefaultOnReplyClickedListener implements View.OnClickListener {
		private final AboutMeNews mAboutMeNews;

		/**
		 * @param aboutMeNews
		 *            用户点击这条红的<code>AboutMeNews</code>
		 */
		public DefaultOnReplyClickedListener(AboutMeNews aboutMeNews) {
			this.mAboutMeNews = aboutMeNews;
		}

		@Override
		public void onClick(View v) {
			if (mOnReplyClickedListener != null) {
				mOnReplyClickedListener.onReplyClicked(mAboutMeNews);
			}
		}
	};

	/**
	 * 
	 * @ClassName: AboutMeNewsAdapter.OnReplyClickedListener
	 * @Description: TODO(点击'回复'时触发的事件)
	 * 
	 */
	public interface OnReplyClickedListener {
		/**
		 * 点击事件回调方法
		 * 
		 * @param aboutMeNews
		 */
		public void onReplyClicked(AboutMeNews aboutMeNews);
	}

	/**
	 * The index is the slot number and also the clicked entry's position in the list, so
	 * mAddressGroup.get(mIndex) equals mClickedAddress.
	 */
	private class DefaultOnImgClickedListener implements View.OnClickListener {
		private final int mIndex;
		private final String mClickedAddress;
		private final ArrayList<String> mAddressGroup;

		/**
		 * 
		 * 
		 * @Title: DefaultOnImgClickedListener
		 * @Description: TODO(默认图片被点时触发的事件)
		 * @param address
		 * @param img
		 * @param index
		 */
		public DefaultOnImgClickedListener(ArrayList<String> address,
				String img, int index) {
			mAddressGroup = address;
			mClickedAddress = img;
			mIndex = index;
		}

		@Override
		public void onClick(View v) {
			if (mImgClickedListener != null) {
				mImgClickedListener.onImgClicked(mAddressGroup,
						mClickedAddress, mIndex);
			}
		}
	};

	/**
	 * 
	 * @ClassName: AboutMeNewsAdapter.OnImgClickedListener
	 * @Description: TODO(图片被点击时触发的事件)
	 * 
	 */
	public interface OnImgClickedListener {
		/**
		 * 图片点击事件回调函数
		 * 
		 * @param addressGroup
		 *            当前图片所属图片集
		 * @param clickedAddress
		 *            被点击的图片路径
		 * @param index
		 *            被点击的图片的索引
		 * 
		 */
		public void onImgClicked(ArrayList<String> addressGroup,
				String clickedAddress, int index);
	}

	/**
	 * One instance is bound to the comment user and another to the news publisher, so the single
	 * header callback serves both icons and receives whichever user was tapped.
	 */
	private class DefaultHeaderClickedListener implements View.OnClickListener {

		private final User mUser;

		public DefaultHeaderClickedListener(User user) {
			this.mUser = user;
		}

		@Override
		public void onClick(View v) {
			if (mOnUserHeaderClickedListener != null) {
				mOnUserHeaderClickedListener.onUserHeadClicked(mUser);
			}
		}
	};
}
