/*
 * Feeds a RecyclerView with a list of News items, optionally framed by one header view at position
 * 0 and one footer view at the last position. getItemCount adds one slot for each non-null header
 * or footer. getItemViewType maps each position to the header type, the footer type or the item's
 * own News.getType value, and onCreateViewHolder turns types 1, 2 and 3 into text, task and
 * text-with-images holders. onBindViewHolder fills only the news holders, converting the adapter
 * position to a data index by subtracting one when a header is set. Click listeners created during
 * binding keep that position and report through the listener fields set by the public setters.
 */
package com.privinia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.entities.News;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
import com.privinia.entities.TextAndImgNews;
import com.privinia.entities.TextNews;
import com.privinia.entities.User;
import com.privinia.interfaces.OnUserHeaderClickedListener;
import com.privinia.utils.FuzzyDateTimeFormatter;
import com.privinia.utils.Log;

import java.util.ArrayList;

/*
 * 支持顶部View与底部View的RecyclerView适配器，
 * 顶部与底部分别作为独立的item类型，其余item根据News的类型创建对应的holder
 */
public class RecyclerHeaderAndFooterViewAdapter<T extends News> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RecyclerHeaderAndFooterViewAdapter";

    /**
     * Backing list, held by reference: setData stores the caller's list itself, so add, delete and
     * the addData methods also change the caller's list. It is never null after construction,
     * since setData swaps null for an empty list.
     */
    private ArrayList<T> datas;

    /**
     * Header and footer types share one switch in onCreateViewHolder with the values News.getType
     * returns, so they must not equal any of those (1, 2 and 3 are used there).
     */
    private static final int ITEM_TYPE_HEADER = 100;
    private static final int ITEM_TYPE_FOOTER = 200;
    private int ITEM_TYPE_NORMAL = 300;
    private Context mContext;

    /**
     * Each is shown at most once and null means absent; getItemCount, getItemViewType and every
     * position offset read these fields at call time.
     */
    private View headerView;
    private View footerView;
    private LayoutInflater mLayoutInflater;
    private ImageLoader imageLoader;

    private OnUserHeaderClickedListener mOnUserHeaderClickedListener;
    private OnPraiseClickedListener mOnPraiseClickedListener;
    private OnCommentClickedListener mOnCommentClickedListener;
    private OnForwardClickedListener mOnForwardClickedListener;
    private OnItemClickedListener mOnItemClickedListener;
    private OnImgClickedListener mOnImgClickedListener;


    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Finds the stored item equal to news through ArrayList.indexOf, which relies on News.equals,
     * and copies only its praise flag onto it; when no item is equal, nothing is refreshed.
     */
    public void updateNewsAddPraseState(News news) {
        int index = datas.indexOf(news);
        if (index != -1) {
            datas.get(index).setPraise(news.isPraise());
            notifyDataSetChanged();
        }
    }

    public RecyclerHeaderAndFooterViewAdapter(ArrayList<T> datas, Context context) {
        setData(datas);
        this.mContext = context;
        // The shared Universal Image Loader singleton must already be initialised before the first
        // bind calls displayImage.
        imageLoader = ImageLoader.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置头部
     *
     * @param view
     */
    public void setHeaderView(View view) {
        // The view is wrapped as-is by HeaderHolder in onCreateViewHolder, not inflated, so this
        // one instance is what is shown; null removes the header slot on the next refresh.
        headerView = view;
        notifyDataSetChanged();
    }

    /**
     * 设置尾部
     *
     * @param footer
     */
    public void setFooterView(View footer) {
        // Null removes the footer slot; the logged message tells which of the two cases happened.
        this.footerView = footer;
        if (footer == null) {
            Log.e(TAG, "removeFooterView");
        } else {
            Log.e(TAG, "setFooterView");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 news items with both header and footer give 7, with the header at position 0,
        // data at 1 to 5 and the footer at 6.
        int count = datas.size();
        count += footerView == null ? 0 : 1;
        count += headerView == null ? 0 : 1;
        return count;
    }

    public void setData(ArrayList<T> datas) {
        // Null becomes an empty list so later size and get calls need no null check; a non-null
        // list is kept, not copied.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 删除item
     *
     * @param news
     */
    public boolean delete(T news) {
        // Returns whether an equal item was found and removed; the refresh runs even when nothing
        // was removed.
        boolean flag = false;
        if (news != null && datas != null) {
            flag = datas.remove(news);
            notifyDataSetChanged();
        }
        return flag;
    }

    public void add(T news) {
        if (news != null) {
            if (datas == null) {
                setData(null);
            }
            // Appends to the data, which in adapter positions sits before the footer slot.
            datas.add(news);
            notifyDataSetChanged();
        }
    }

    /**
     * The argument is a data index, not an adapter position: no header offset is subtracted here,
     * so a caller holding an adapter position must subtract one when a header is set.
     */
    public News getItem(int postion) {
        return datas.get(postion);
    }

    public int getHeaderAndFooterCount() {
        // Number of non-data slots, from 0 to 2, for converting between adapter counts and data
        // counts.
        return (headerView == null ? 0 : 1) + (footerView != null ? 1 : 0);
    }

    public void addDataToFirst(ArrayList<T> datas) {
        if (datas != null) {
            if (this.datas == null) {
                setData(datas);
            } else {
                // Inserts the batch before the current items, keeping the batch's own order: [c,
                // d] added to [a, b] gives [c, d, a, b].
                this.datas.addAll(0, datas);
            }
            notifyDataSetChanged();
        }
    }

    public void addDataToLast(ArrayList<T> datas) {
        if (datas != null) {
            if (this.datas == null) {
                setData(datas);
            } else {
                // Appends the batch, in order, after the current items.
                this.datas.addAll(datas);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        long start = System.currentTimeMillis();
        // Header and footer holders wrap ready-made views and get no binding; every other holder
        // is a BaseNewsHolder subclass.
        if (!(holder instanceof HeaderHolder) && !(holder instanceof FooterHolder)) {
            initNotHeaderOrFooterView((BaseNewsHolder) holder, position);
        }
    }

    /**
     * 初始化顶部与底部之外的item
     *
     * @param holder
     * @param position 在adapter中的位置（包含顶部）
     */
    private void initNotHeaderOrFooterView(BaseNewsHolder holder, int position) {
        // Data index is the adapter position minus one when a header exists; for example, position
        // 3 with a header reads datas[2].
        News news = datas.get(position - (headerView == null ? 0 : 1));
        // Each listener captures the adapter position of this bind and subtracts the header offset
        // only when clicked, using the header state at that moment.
        holder.itemView.setOnClickListener(new ItemClickedListener(position));
        holder.tvPraise.setOnClickListener(new PraiseClickedListener(position));
        holder.tvComment.setOnClickListener(new CommentClickedListener(position));
        holder.tvForward.setOnClickListener(new ForwardClickedListener(position));
        // The avatar listener captures the User object itself rather than a position.
        holder.ivIcon.setOnClickListener(new DefaultUserHeaderClickedListener(news.getUser()));
        imageLoader.displayImage(news.getUser().getUserIcon(), holder.ivIcon);
        holder.tvUsername.setText(news.getUser().getUserName());
        holder.tvBrowserNum.setText(String.valueOf(news.getBrowserRecord()));
        holder.tvTime.setText(FuzzyDateTimeFormatter.getTimeAgo(mContext, news.getPublishTime()));
        // The checked state is set on every bind, so a recycled holder does not keep the previous
        // item's praise state.
        holder.tvPraise.setChecked(news.isPraise());
        // The holder subclass, chosen in onCreateViewHolder from getType, decides the cast, so the
        // News subclass must match its type or the cast throws ClassCastException.
        if (holder instanceof NewsTextAndImgHolder) {
            NewsTextAndImgHolder realHolder = (NewsTextAndImgHolder) holder;
            TextAndImgNews taiNews = (TextAndImgNews) news;
            realHolder.tvContent.setText(taiNews.getText());
            long start = System.currentTimeMillis();
            showImgs(taiNews.getImgs(), realHolder);
            long end = System.currentTimeMillis();
            Log.e(TAG, "show imgs >>>> consume time  " + (end - start));
        } else if (holder instanceof NewsTextItemHolder) {
            NewsTextItemHolder realHolder = (NewsTextItemHolder) holder;
            TextNews textNews = (TextNews) news;
            realHolder.tvContent.setText(textNews.getText());
        } else if (holder instanceof NewsTaskItemHolder) {
            NewsTaskItemHolder realHolder = (NewsTaskItemHolder) holder;
            TaskNews taskNews = (TaskNews) news;
            Task task = taskNews.getTask();
            realHolder.tvEndPoint.setText(task.getTaskDestinationAddress().location);
            realHolder.tvStartPoint.setText(task.getTaskStartAddress().location);
            realHolder.tvTheme.setText(task.getTaskName());
            // Money is divided by 100 and shown with two decimals; for example, 1250 gives ¥12.50.
            realHolder.tvMoney.setText(String.format("¥%.2f", task.getMoney() / 100f));
        }
    }

    /**
     * Visibility is set first and all four click listeners are cleared, because the holder may be
     * recycled from an item with more images; only then are the first n slots loaded and given
     * listeners.
     */
    private void showImgs(ArrayList<String> imgs, NewsTextAndImgHolder holder) {
        adjustVisiable(imgs, holder);
        /*bind listener*/
        holder.zeroView.setOnClickListener(null);
        holder.oneView.setOnClickListener(null);
        holder.twoView.setOnClickListener(null);
        holder.threeView.setOnClickListener(null);
        // With no images, all slots stay hidden and without listeners after the steps above.
        if (imgs == null || imgs.isEmpty()) return;
        // Resets any horizontal scroll left by the item this holder showed before.
        holder.hsvImgCntainer.scrollTo(0, 0);
        switch (imgs.size()) {
            case 1:
                imageLoader.displayImage(imgs.get(0), holder.zeroView);
                // Each listener gets the whole list, the clicked URL and its index, so the
                // receiver can show the group starting at that image.
                holder.zeroView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(0), 0));
                break;
            case 2:
                imageLoader.displayImage(imgs.get(0), holder.zeroView);
                imageLoader.displayImage(imgs.get(1), holder.oneView);
                holder.zeroView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(0), 0));
                holder.oneView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(1), 1));
                break;
            case 3:
                imageLoader.displayImage(imgs.get(0), holder.zeroView);
                imageLoader.displayImage(imgs.get(1), holder.oneView);
                imageLoader.displayImage(imgs.get(2), holder.twoView);
                holder.zeroView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(0), 0));
                holder.oneView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(1), 1));
                holder.twoView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(2), 2));
                break;
            case 4:
                imageLoader.displayImage(imgs.get(0), holder.zeroView);
                imageLoader.displayImage(imgs.get(1), holder.oneView);
                imageLoader.displayImage(imgs.get(2), holder.twoView);
                imageLoader.displayImage(imgs.get(3), holder.threeView);
                holder.zeroView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(0), 0));
                holder.oneView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(1), 1));
                holder.twoView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(2), 2));
                holder.threeView.setOnClickListener(new ImgClickedListener(imgs, imgs.get(3), 3));
                break;
        }
    }

    /**
     * For n images from 0 to 4, shows exactly the first n of the four slots and hides the rest;
     * null counts as 0.
     */
    private void adjustVisiable(ArrayList<String> imgs, NewsTextAndImgHolder holder) {
        int itemNumber = 0;
        if (imgs != null && !imgs.isEmpty()) {
            itemNumber = imgs.size();
        }
        switch (itemNumber) {
            case 0:
                holder.zeroView.setVisibility(View.GONE);
                holder.oneView.setVisibility(View.GONE);
                holder.twoView.setVisibility(View.GONE);
                holder.threeView.setVisibility(View.GONE);
                break;
            case 1:
                holder.zeroView.setVisibility(View.VISIBLE);
                holder.oneView.setVisibility(View.GONE);
                holder.twoView.setVisibility(View.GONE);
                holder.threeView.setVisibility(View.GONE);
                break;
            case 2:
                holder.zeroView.setVisibility(View.VISIBLE);
                holder.oneView.setVisibility(View.VISIBLE);
                holder.twoView.setVisibility(View.GONE);
                holder.threeView.setVisibility(View.GONE);
                break;
            case 3:
                holder.zeroView.setVisibility(View.VISIBLE);
                holder.oneView.setVisibility(View.VISIBLE);
                holder.twoView.setVisibility(View.VISIBLE);
                holder.threeView.setVisibility(View.GONE);
                break;
            case 4:
                holder.zeroView.setVisibility(View.VISIBLE);
                holder.oneView.setVisibility(View.VISIBLE);
                holder.twoView.setVisibility(View.VISIBLE);
                holder.threeView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 when present; with no header, position 0 is data.
        if (position == 0 && headerView != null) {
            return ITEM_TYPE_HEADER;
        }
        // The footer is always the last position, getItemCount() - 1.
        if (position == getItemCount() - 1 && footerView != null) {
            return ITEM_TYPE_FOOTER;
        }
        // Otherwise the type comes from the item's own getType, after removing the header offset.
        return datas.get(position - (headerView == null ? 0 : 1)).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long start = System.currentTimeMillis();
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // The stored view itself becomes the holder's itemView; nothing is inflated for
                // these two types.
                viewHolder = new HeaderHolder(headerView);
                break;
            case ITEM_TYPE_FOOTER:
                viewHolder = new FooterHolder(footerView);
                break;
            default:
                // Maps News types to layouts: 3 is text with images, 1 is text and 2 is task; any
                // other type leaves viewHolder null.
                switch (viewType) {
                    case 3:
                        viewHolder = new NewsTextAndImgHolder(mLayoutInflater.inflate(R.layout.view_text_and_img_news_item, parent, false));
                        break;
                    case 1:
                        viewHolder = new NewsTextItemHolder(mLayoutInflater.inflate(R.layout.view_text_news_item, parent, false));
                        break;
                    case 2:
                        viewHolder = new NewsTaskItemHolder(mLayoutInflater.inflate(R.layout.view_task_news_item, parent, false));
                        break;
                }
                break;
        }
        Log.e(TAG, "create viewholder <<<< " + (System.currentTimeMillis() - start));
        return viewHolder;
    }

    public void setOnHeaderClickedListener(OnUserHeaderClickedListener onUserHeaderClickedListener) {
        mOnUserHeaderClickedListener = onUserHeaderClickedListener;
    }

    /**
     * Each setter replaces any earlier listener; null turns that callback off, since every click
     * handler checks for null.
     */
    public void setOnPraiseClcikedListener(OnPraiseClickedListener listener) {
        mOnPraiseClickedListener = listener;
    }

    public void setOnCommentClikedListener(OnCommentClickedListener listener) {
        mOnCommentClickedListener = listener;
    }

    public void setOnForwardClickedListener(OnForwardClickedListener listener) {
        this.mOnForwardClickedListener = listener;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mOnItemClickedListener = listener;
    }

    public void setOnImgGroupClickedListener(OnImgClickedListener onImgClickedListener) {
        mOnImgClickedListener = onImgClickedListener;
    }

    /**
     * Receives the data index, with the header offset removed, and the item at that index.
     */
    public interface OnPraiseClickedListener {
        public void onPraiseClicked(int position, News news);
    }

    public interface OnCommentClickedListener {
        public void onCommentClicked(int position, News news);
    }

    public interface OnForwardClickedListener {
        public void onForwardClciked(int position, News news);
    }

    /**
     * Receives only the data index, with the header offset removed.
     */
    public interface OnItemClickedListener {
        public void onItemClicked(int position);
    }

    /**
     * Receives the item's whole image list, the clicked image's URL and its index in that list.
     */
    public interface OnImgClickedListener {
        public void onImgClicked(ArrayList<String> imgGroup, String currentImgAddress, int index);
    }

    /**
     * Keeps the adapter position from onBindViewHolder, subtracts the header offset at click time,
     * and does nothing when no listener is set.
     */
    private class ItemClickedListener implements View.OnClickListener {
        private int position;

        public ItemClickedListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickedListener != null) {
                mOnItemClickedListener.onItemClicked(position - (headerView == null ? 0 : 1));
            }
        }
    }

    private class ForwardClickedListener implements View.OnClickListener {
        private int position;

        public ForwardClickedListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnForwardClickedListener != null) {
                int realPosition = position - (headerView == null ? 0 : 1);
                // The item is looked up in datas at click time, not at bind time.
                mOnForwardClickedListener.onForwardClciked(realPosition, datas.get(realPosition));
            }
        }
    }

    /**
     * Reports the User captured at bind time rather than a position.
     */
    private class DefaultUserHeaderClickedListener implements View.OnClickListener {

        private final User mUser;

        public DefaultUserHeaderClickedListener(User user) {
            mUser = user;
        }

        @Override
        public void onClick(View v) {
            if (mOnUserHeaderClickedListener != null) {
                mOnUserHeaderClickedListener.onUserHeadClicked(mUser);
            }
        }
    }

    private class PraiseClickedListener implements View.OnClickListener {
        private int position;

        public PraiseClickedListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnPraiseClickedListener != null) {
                int realPosition = position - (headerView == null ? 0 : 1);
                mOnPraiseClickedListener.onPraiseClicked(realPosition, datas.get(realPosition));
            }
        }
    }

    private class CommentClickedListener implements View.OnClickListener {
        private int position;

        public CommentClickedListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnCommentClickedListener != null) {
                int realPosition = position - (headerView == null ? 0 : 1);
                mOnCommentClickedListener.onCommentClicked(realPosition, datas.get(realPosition));
            }
        }
    }

    /**
     * Holds the image list by reference, so the receiver sees the list as it is when clicked.
     */
    private class ImgClickedListener implements View.OnClickListener {

        private ArrayList<String> mImgGroup;
        private String mCurrentImgAddress;
        private int mIndex;

        public ImgClickedListener(ArrayList<String> mImgGroup, String mCurrentImgAddress, int index) {
            this.mImgGroup = mImgGroup;
            this.mCurrentImgAddress = mCurrentImgAddress;
            this.mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mOnImgClickedListener != null) {
                mOnImgClickedListener.onImgClicked(mImgGroup, mCurrentImgAddress, mIndex);
            }
        }
    }

    /**
     * 基本的holder ，
     * 包括头像，用户名，时间，浏览数据，转发，赞，以及评论的部分。
     */
    private static class BaseNewsHolder extends RecyclerView.ViewHolder {

        /**
         * Views shared by all three news layouts; each layout must contain these ids, since every
         * bind writes to all of them.
         */
        private ImageView ivIcon;
        private TextView tvUsername;
        private TextView tvTime;
        private TextView tvBrowserNum;
        private TextView tvForward;
        private CheckedTextView tvPraise;
        private TextView tvComment;

        /**
         * Looks up the shared views once, at creation, so binding needs no findViewById calls.
         */
        public BaseNewsHolder(View view) {
            super(view);
            initDefaultViews(view);
        }

        private void initDefaultViews(View view) {
            tvUsername = (TextView) view.findViewById(R.id.tv_view_news_item_user_name);
            tvTime = (TextView) view.findViewById(R.id.tv_view_news_item_time);
            ivIcon = (ImageView) view.findViewById(R.id.iv_view_news_item_user_header_icon);
            tvBrowserNum = (TextView) view.findViewById(R.id.tv_view_news_item_browser_num);
            tvForward = (TextView) view.findViewById(R.id.tv_view_news_item_forward);
            tvPraise = (CheckedTextView) view.findViewById(R.id.tv_view_news_item_praise);
            tvComment = (TextView) view.findViewById(R.id.tv_view_news_item_comment);
        }
    }

    /**
     * 包含文字与图片news的holder
     */
    private static class NewsTextAndImgHolder extends BaseNewsHolder {

        private TextView tvContent;
        private LinearLayout llImgContainer;
        private ImageView oneView;
        private ImageView twoView;
        private ImageView threeView;
        private ImageView zeroView;
        private HorizontalScrollView hsvImgCntainer;

        public NewsTextAndImgHolder(View view) {
            super(view);
            initViews(view);
        }

        private void initViews(View view) {
            llImgContainer = (LinearLayout) view.findViewById(R.id.ll_view_text_and_img_news_item_imgs_container);
            tvContent = (TextView) view.findViewById(R.id.tv_view_text_and_img_news_item_content);
            // The four image slots are taken by child index, so the container must keep them as
            // its first four children, in order.
            zeroView = (ImageView) llImgContainer.getChildAt(0);
            oneView = (ImageView) llImgContainer.getChildAt(1);
            twoView = (ImageView) llImgContainer.getChildAt(2);
            threeView = (ImageView) llImgContainer.getChildAt(3);
            hsvImgCntainer = (HorizontalScrollView) view.findViewById(R.id.hsv_view_text_and_img_news_item_imgs_container);
        }
    }

    /**
     * 包含文字news的holder
     */
    private static class NewsTextItemHolder extends BaseNewsHolder {

        private TextView tvContent;

        public NewsTextItemHolder(View view) {
            super(view);
            initViews(view);
        }

        private void initViews(View views) {
            tvContent = (TextView) views.findViewById(R.id.tv_view_text_news_item_content);
        }
    }

    /**
     * 包含任务news的holder
     */
    private static class NewsTaskItemHolder extends BaseNewsHolder {

        /**
         * Filled only from the Task of a TaskNews item.
         */
        private TextView tvEndPoint;
        private TextView tvStartPoint;
        private TextView tvMoney;
        private TextView tvTheme;

        public NewsTaskItemHolder(View view) {
            super(view);
            initViews(view);
        }

        private void initViews(View view) {
            tvEndPoint = (TextView) view.findViewById(R.id.tv_view_task_news_item_end_point);
            tvStartPoint = (TextView) view.findViewById(R.id.tv_view_task_news_item_start_point);
            tvMoney = (TextView) view.findViewById(R.id.tv_view_task_news_item_money);
            tvTheme = (TextView) view.findViewById(R.id.tv_view_task_news_item_theme);
        }
    }

    /**
     * Header and footer holders add no fields, and onBindViewHolder never fills them.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
