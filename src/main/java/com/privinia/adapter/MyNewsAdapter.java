/*
 * Renders a feed of News items in three row layouts chosen by News.getType(): 1 for text, 2 for a
 * task with addresses and money, and 3 for text with up to four images. getView builds or reuses a
 * ViewHolder for each layout type. initContent then fills in the data, and addListener attaches
 * click handlers that capture the current News. Each click is forwarded to an optional listener
 * set through the setters or to the inherited item listener, and while that listener is unset the
 * click does nothing. The deletable flag, fixed at construction, decides whether the delete
 * control shows in every row.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.News;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
import com.privinia.entities.TextAndImgNews;
import com.privinia.entities.TextNews;
import com.privinia.entities.User;
import com.privinia.utils.FuzzyDateTimeFormatter;
import com.privinia.utils.Log;

import java.util.ArrayList;
import java.util.Locale;

public class MyNewsAdapter extends ListAdapter<News> {

    public static final String TAG = "MyNewsAdapter";

    /**
     * Applied only when a row is inflated, which is enough because the flag cannot change after
     * construction.
     */
    private final boolean deletable;

    public MyNewsAdapter(ArrayList<News> datas, Context context, boolean deletable) {
        super(datas, context);
        this.deletable = deletable;
    }

    /**
     * Copies the praise flag onto the list entry that indexOf finds equal to the given News, then
     * rebinds so the praise control updates; if no entry matches, indexOf gives -1 and get throws
     * IndexOutOfBoundsException.
     */
    public void updateNewsAddPraseState(News news) {
        datas.get(datas.indexOf(news)).setPraise(news.isPraise());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        News data = datas.get(position);
        // A recycled view is reused only when its holder was built for the same type; otherwise a
        // fresh layout is inflated, since the three layouts have different child views.
        if (convertView == null || ((ViewHolder) convertView.getTag()).type != data.getType()) {
            vh = new ViewHolder();
            vh.type = data.getType();
            // Each case caches only the views its own layout has, and the fields for other types
            // stay null, so initContent may read them only for the matching type.
            switch (vh.type) {
                case 1:
                    convertView = (View) getLayoutinfInflater().inflate(R.layout.view_text_news_item, parent, false);
                    vh.tvTextAndImgContent = (TextView) convertView
                            .findViewById(R.id.tv_view_text_news_item_content);
                    break;
                case 2:
                    convertView = (View) getLayoutinfInflater().inflate(R.layout.view_task_news_item, parent, false);
                    vh.tvTaskName = (TextView) convertView.findViewById(R.id.tv_view_task_news_item_theme);
                    vh.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_view_task_news_item_start_point);
                    vh.tvTargetAddress = (TextView) convertView.findViewById(R.id.tv_view_task_news_item_end_point);
                    vh.tvMoney = (TextView) convertView.findViewById(R.id.tv_view_task_news_item_money);
                    break;
                case 3:
                    convertView = (View) getLayoutinfInflater()
                            .inflate(R.layout.view_text_and_img_news_item, parent, false);
                    vh.tvTextAndImgContent = (TextView) convertView
                            .findViewById(R.id.tv_view_text_and_img_news_item_content);
                    LinearLayout imgsContainer = (LinearLayout) convertView
                            .findViewById(R.id.ll_view_text_and_img_news_item_imgs_container);
                    // The image slots are taken by child order within the container, so that
                    // layout must keep four ImageViews as its first four children.
                    vh.ivImgZero = (ImageView) imgsContainer.getChildAt(0);
                    vh.ivImgOne = (ImageView) imgsContainer.getChildAt(1);
                    vh.ivImgTwo = (ImageView) imgsContainer.getChildAt(2);
                    vh.ivImgThree = (ImageView) imgsContainer.getChildAt(3);
                    break;
            }
            // The view with the time id serves as the delete control: its text is cleared and a
            // garbage-can bitmap is set as its left drawable.
            vh.tvDelete = (TextView) convertView.findViewById(R.id.tv_view_news_item_time);
            BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.icon_news_garbage));
            // setCompoundDrawables draws nothing without bounds, so they are set by hand to the
            // bitmap's own pixel size.
            bd.setBounds(0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight());
            vh.tvDelete.setText(null);
            vh.tvDelete.setCompoundDrawables(bd, null, null, null);
            // INVISIBLE rather than GONE keeps the control's space, so the row layout is the same
            // whether or not the adapter is deletable.
            vh.tvDelete.setVisibility(deletable ? View.VISIBLE : View.INVISIBLE);

            // The view with the browser-count id shows the time; its drawables are removed and its
            // colour is fixed here, and initContent replaces the "10:19" text on every bind.
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_view_news_item_browser_num);
            vh.tvTime.setText("10:19");
            vh.tvTime.setCompoundDrawables(null, null, null, null);
            vh.tvTime.setTextColor(0xFF9A9A9A);

            vh.tvComment = (TextView) convertView.findViewById(R.id.tv_view_news_item_comment);
            vh.tvForward = (TextView) convertView.findViewById(R.id.tv_view_news_item_forward);
            vh.tvAddPraise = (CheckedTextView) convertView.findViewById(R.id.tv_view_news_item_praise);

            vh.ivUserHeader = (ImageView) convertView.findViewById(R.id.iv_view_news_item_user_header_icon);
            vh.tvUserName = (TextView) convertView.findViewById(R.id.tv_view_news_item_user_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Content and listeners are applied on every call, new or recycled, so a reused row never
        // shows or reports the previous item.
        initContent(vh, position);
        addListener(convertView, vh, position);
        return convertView;
    }

    private void initContent(final ViewHolder holder, int position) {
        News news = datas.get(position);
        User user = news.getUser();
        // imageLoader comes from the base class and loads the publisher's icon URL into the header
        // view.
        imageLoader.displayImage(user.getUserIcon(), holder.ivUserHeader);
        holder.tvUserName.setText(user.getUserName());
        holder.tvAddPraise.setChecked(news.isPraise());
        // The time text is a relative description that FuzzyDateTimeFormatter builds from the
        // publish time.
        holder.tvTime.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext, news.getPublishTime()));
        switch (news.getType()) {
            case 1:
                // The cast relies on type 1 always being a TextNews; any other class throws
                // ClassCastException.
                TextNews textNews = (TextNews) news;
                holder.tvTextAndImgContent.setText(textNews.getText());
                break;
            case 3:
                TextAndImgNews textAndNews = (TextAndImgNews) news;
                holder.tvTextAndImgContent.setText(textAndNews.getText());
                showImgs(holder, textAndNews.getImgs());
                break;
            case 2:
                Task task = ((TaskNews) news).getTask();
                // Money is divided by 100 and shown with two decimals, e.g. 1234 becomes "¥12.34".
                holder.tvMoney.setText(String.format(Locale.CHINA, "¥%.2f", ((float) task.getMoney() / 100)));
                holder.tvStartAddress.setText(task.getTaskStartAddress().location);
                holder.tvTargetAddress.setText(task.getTaskDestinationAddress().location);
                holder.tvTaskName.setText(task.getTaskName());
                break;
            default:
                // Unknown types are only logged, and the content views keep whatever they showed
                // before.
                Log.e(TAG, "invalidate type" + news.getType());
                break;
        }
    }

    private void showImgs(ViewHolder holder, ArrayList<String> imgs) {
        // Listeners from a previous bind are cleared first, because a recycled row may now show
        // fewer images.
        holder.ivImgZero.setOnClickListener(null);
        holder.ivImgOne.setOnClickListener(null);
        holder.ivImgTwo.setOnClickListener(null);
        holder.ivImgThree.setOnClickListener(null);

        // A null or empty list hides all four slots.
        if (imgs == null || imgs.isEmpty()) {
            holder.ivImgZero.setVisibility(View.GONE);
            holder.ivImgOne.setVisibility(View.GONE);
            holder.ivImgTwo.setVisibility(View.GONE);
            holder.ivImgThree.setVisibility(View.GONE);
            return;
        }
        // Each case shows the first n slots, loads the images in order and hides the rest, and
        // each click listener carries the whole list, the clicked URL and its index. A list longer
        // than four matches no case, so the slots keep their last visibility and images but have
        // no listeners.
        switch (imgs.size()) {
            case 1:
                holder.ivImgZero.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgs.get(0), holder.ivImgZero);
                holder.ivImgOne.setVisibility(View.GONE);
                holder.ivImgTwo.setVisibility(View.GONE);
                holder.ivImgThree.setVisibility(View.GONE);
                holder.ivImgZero.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(0), 0));
                break;
            case 2:
                holder.ivImgZero.setVisibility(View.VISIBLE);
                holder.ivImgOne.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgs.get(0), holder.ivImgZero);
                imageLoader.displayImage(imgs.get(1), holder.ivImgOne);

                holder.ivImgTwo.setVisibility(View.GONE);
                holder.ivImgThree.setVisibility(View.GONE);

                holder.ivImgZero.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(0), 0));
                holder.ivImgOne.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(1), 1));
                break;
            case 3:
                holder.ivImgZero.setVisibility(View.VISIBLE);
                holder.ivImgOne.setVisibility(View.VISIBLE);
                holder.ivImgTwo.setVisibility(View.VISIBLE);

                imageLoader.displayImage(imgs.get(0), holder.ivImgZero);
                imageLoader.displayImage(imgs.get(1), holder.ivImgOne);
                imageLoader.displayImage(imgs.get(2), holder.ivImgTwo);

                holder.ivImgZero.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(0), 0));
                holder.ivImgOne.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(1), 1));
                holder.ivImgTwo.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(2), 2));

                holder.ivImgThree.setVisibility(View.GONE);
                break;
            case 4:
                holder.ivImgZero.setVisibility(View.VISIBLE);
                holder.ivImgOne.setVisibility(View.VISIBLE);
                holder.ivImgTwo.setVisibility(View.VISIBLE);
                holder.ivImgThree.setVisibility(View.VISIBLE);

                imageLoader.displayImage(imgs.get(0), holder.ivImgZero);
                imageLoader.displayImage(imgs.get(1), holder.ivImgOne);
                imageLoader.displayImage(imgs.get(2), holder.ivImgTwo);
                imageLoader.displayImage(imgs.get(3), holder.ivImgThree);

                holder.ivImgZero.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(0), 0));
                holder.ivImgOne.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(1), 1));
                holder.ivImgTwo.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(2), 2));
                holder.ivImgThree.setOnClickListener(new DefaultImgsClickedListener(imgs, imgs.get(3), 3));
                break;
        }
    }

    /**
     * Listeners are rebuilt on every bind so each one captures the News now shown; the item
     * listener captures the position instead and reads the list at click time.
     */
    private void addListener(View convertView, ViewHolder vh, int position) {
        News data = getDatas().get(position);
        vh.tvComment.setOnClickListener(new DefaultCommentListener(data));
        vh.tvDelete.setOnClickListener(new DeleteListener(data));
        vh.tvAddPraise.setOnClickListener(new DefaultAddPraiseClickedListener(data));
        vh.tvForward.setOnClickListener(new DefaultForwardClickedListener(data));
        convertView.setOnClickListener(new DefaultItemClickedListener(position));
    }

    private class DefaultItemClickedListener implements View.OnClickListener {

        private final int mPosition;

        public DefaultItemClickedListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickedListener != null) {
                onItemClickedListener.onClicked(datas.get(mPosition));
            }
        }

    }

    /**
     * The listener fields below stay null until set, and each default click handler checks for
     * null before forwarding.
     */
    private OnCommentClickedListener mOnCommentClickedListener;

    public void setOnCommentClickedListener(OnCommentClickedListener occl) {
        this.mOnCommentClickedListener = occl;
    }

    private OnAddPraiseClickedListener mOnAddPraiseClickedListener;

    public void setOnAddPraiseClickedListener(OnAddPraiseClickedListener oapcl) {
        this.mOnAddPraiseClickedListener = oapcl;
    }

    public void setOnForawrdClickedListener(OnForwardClickedListener ofcl) {
        this.mOnForwardClickedListener = ofcl;
    }

    public void setOnDeleteClickedListener(OnDeleteClickedListener odcl) {
        this.mOnDeleteClickedListener = odcl;
    }

    private OnDeleteClickedListener mOnDeleteClickedListener;
    private OnImgClickedListener mOnImgClickedListener;

    public void setOnImgClickedListener(OnImgClickedListener onImgClickedListener) {
        this.mOnImgClickedListener = onImgClickedListener;
    }

    /**
     * Receives delete clicks once registered through setOnDeleteClickedListener.
     */
    public interface OnDeleteClickedListener {

        public abstract void onDelete(News news);

    }

    private OnForwardClickedListener mOnForwardClickedListener;

    private class ViewHolder {
        /**
         * The layout type this holder was built for, which getView compares to decide whether a
         * recycled view can be reused.
         */
        private int type;

        // commen
        private TextView tvTime;// 时间
        private CheckedTextView tvAddPraise;// 点赞
        private TextView tvForward;// 转发
        private TextView tvComment;// 评论
        public TextView tvTextAndImgContent;// 内容
        public ImageView ivUserHeader;// 发布人头像
        public TextView tvUserName;// 发布人昵称
        private TextView tvDelete;

        /**
         * The four image slots in container child order, set only for type 3.
         */
        public ImageView ivImgZero;
        public ImageView ivImgOne;
        public ImageView ivImgTwo;
        public ImageView ivImgThree;

        // task
        public TextView tvTaskName;
        public TextView tvStartAddress;
        public TextView tvTargetAddress;
        public TextView tvMoney;

    }

    /**
     * Only forwards the captured News; the checked state of the praise control is set by
     * initContent from News.isPraise(), not here.
     */
    private class DefaultAddPraiseClickedListener implements View.OnClickListener {
        private final News mNews;

        public DefaultAddPraiseClickedListener(News news) {
            this.mNews = news;
        }

        @Override
        public void onClick(View v) {
            if (mOnAddPraiseClickedListener != null) {
                mOnAddPraiseClickedListener.onAddPraiseClicked(mNews);
            }
        }

    }

    /**
     * Holds the full URL list plus the clicked URL and its index, so the receiver gets both the
     * group and the entry that was clicked.
     */
    private class DefaultImgsClickedListener implements View.OnClickListener {
        private final ArrayList<String> mGroupImgs;
        private final String mAddress;
        private final int mIndex;

        public DefaultImgsClickedListener(ArrayList<String> groupImgs, String address, int index) {
            this.mGroupImgs = groupImgs;
            this.mAddress = address;
            this.mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mOnImgClickedListener != null) {
                mOnImgClickedListener.onImgClicked(mGroupImgs, mAddress, mIndex);
            }
        }

    }

    private class DefaultForwardClickedListener implements View.OnClickListener {

        private final News mNews;

        public DefaultForwardClickedListener(News news) {
            this.mNews = news;
        }

        @Override
        public void onClick(View v) {
            if (mOnForwardClickedListener != null) {
                mOnForwardClickedListener.onForwardClicked(mNews);
            }
        }

    }

    private class DefaultCommentListener implements View.OnClickListener {
        private News news;

        public DefaultCommentListener(News news) {
            this.news = news;
        }

        @Override
        public void onClick(View v) {
            if (mOnCommentClickedListener != null) {
                mOnCommentClickedListener.onCommentClicked(news);
            }
        }

    }

    /**
     * Forwards the captured News to the delete listener; the adapter itself removes nothing from
     * its list.
     */
    private class DeleteListener implements View.OnClickListener {
        private News mNews;

        public DeleteListener(News news) {
            mNews = news;
        }

        @Override
        public void onClick(View v) {
            if (mOnDeleteClickedListener != null) {
                mOnDeleteClickedListener.onDelete(mNews);
            }
        }

    }

    /**
     * Each of these callbacks receives the News that was bound to the row when its listener was
     * attached.
     */
    public static interface OnForwardClickedListener {
        public abstract void onForwardClicked(News news);
    }

    public static interface OnAddPraiseClickedListener {
        public abstract void onAddPraiseClicked(News news);
    }

    public static interface OnCommentClickedListener {
        public abstract void onCommentClicked(News news);
    }

    /**
     * Receives the full image list, the clicked URL and that URL's position in the list, from 0 to
     * 3.
     */
    public static interface OnImgClickedListener {
        public abstract void onImgClicked(ArrayList<String> groupImgs, String address, int index);
    }

}
