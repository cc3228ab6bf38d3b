/*
 * Backs a sticky-header list of users sorted by the first letter of each name, where a row can
 * slide open to show a delete button. Each time data is set or the adapter is notified, the list
 * is re-sorted and an array of per-row initials is rebuilt. getView uses those initials for
 * divider visibility, and getHeaderId and getHeaderView use them to group rows under shared
 * headers. Slide open and close events are stored per position, recounted after each change, and
 * reported to a listener only when the count differs. Row taps and delete taps are passed on with
 * the User at that position.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.User;
import com.privinia.ui.customviews.LeftScrollMore;
import com.privinia.utils.CharacterParser;
import com.privinia.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendsAdapter extends ListAdapter<User> implements StickyListHeadersAdapter {
    /**
     * 可以产自actiivty或者fragment 上下文 注意防止内存泄露！
     */
    private final Context mContext;

    /**
     * 辅助加载item view的LayoutInflater
     */
    private LayoutInflater mInflater;


    /**
     * 每个item对应的首字母索引
     */
    private String[] mIndicator;

    /**
     * 通知处理删除某人的回调接口
     */
    private OnDeleteClickedListener mOnDeleteClickedListener;
    /**
     * 记录item打开或者关闭的状态表
     */
    private SparseArray<Boolean> openItemTable = new SparseArray<Boolean>();
    /**
     * item打开或者关闭的状态变化的回调接口
     */
    private OnItemOpenCountChangedListener mOnItemOpenCountChangedListener;
    /**
     * 当前处于打开状态的item的数量
     */
    private int openItemCount;

    /**
     * The context is kept for inflating rows, and the list goes to the parent ListAdapter.
     */
    public FriendsAdapter(Context context, ArrayList<User> datas) {
        super(datas, context);

        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Scans the whole list and keeps the last matching index, so if two entries share an id only
     * the later one is removed; for example, ids [3,5,3] with userId 3 remove index 2. Null
     * entries are skipped, and an unknown id changes nothing.
     */
    public void deleteUserById(int userId) {
        if (datas == null)
            return;
        int index = -1;
        for (int i = 0, size = datas.size(); i < size; i++) {
            User user = datas.get(i);
            if (null != user && user.getUserId() == userId) {
                index = i;
            }
        }

        if (-1 != index) {
            datas.remove(index);
            // Going through setData instead of only notifying also clears every slide-open state,
            // because positions shift after a removal.
            setData(datas);
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Orders users by comparing the char codes of the converted, upper-cased first character;
     * initials 'B' (66) and 'D' (68) give -2, so B sorts first. Users with the same initial keep
     * their relative order because Collections.sort is stable.
     */
    private void sort() {
        Collections.sort(datas, new Comparator<User>() {
            public int compare(User lhs, User rhs) {
                String name1 = lhs.getUserName();
                String name2 = rhs.getUserName();

                // A null or empty name on the left sorts first, and the left side is checked
                // first, so two empty names compare as -1.
                if (TextUtils.isEmpty(name1)) return -1;
                if (TextUtils.isEmpty(name2)) return 1;

                char c1 = CharacterParser.getInstance().convert(String.valueOf(name1.charAt(0))).toUpperCase(Locale.CHINA).charAt(0);
                char c2 = CharacterParser.getInstance().convert(String.valueOf(name2.charAt(0))).toUpperCase(Locale.CHINA).charAt(0);

                return c1 - c2;
            }
        });
    }

    public void setOnDeleteClickedListener(OnDeleteClickedListener onDeleteClickedListener) {
        this.mOnDeleteClickedListener = onDeleteClickedListener;
    }

    /**
     * 根据首字母获取第一次出现该首字母的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // section is compared as a char code with the converted, upper-cased initial, so 65
        // matches names that start with 'A'. The list is sorted on that same key, so the first hit
        // is where the group starts; empty names are skipped.
        for (int i = 0; i < getCount(); i++) {
            String name = datas.get(i).getUserName();
            if (TextUtils.isEmpty(name)) continue;
            String sortStr = CharacterParser.getInstance().convert(String.valueOf(name.charAt(0)));
            char firstChar = sortStr.toUpperCase(Locale.CHINA).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled through the ViewHolder stored as the view's tag, so the lookups and
        // setup in this branch run only once for each inflated row.
        ViewHolder holder = null;
        if (null == view) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.view_friends_list_item, parent, false);
            holder.tvUserName = (TextView) view.findViewById(R.id.tv_view_friends_list_item_name);
            holder.line = view.findViewById(R.id.view_friends_list_item_sp_line);
            holder.ivHeader = (ImageView) view.findViewById(R.id.iv_fragment_home_user_header);
            holder.btnDelete = (Button) view.findViewById(R.id.btn_view_friends_list_item_delete);
            holder.lsmView = (LeftScrollMore) view.findViewById(R.id.lsm_view_friends_list_item);
            holder.content = view.findViewById(R.id.rel_view_friends_list_item_content);
            // The content pane gets the full screen width (the first element of screenSize) only
            // when the row is first inflated, so recycled rows keep that width.
            holder.content.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.screenSize()[0], LinearLayout.LayoutParams.FILL_PARENT));

            holder.lsmView.setBlackWidth(60, Color.WHITE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The divider shows only when the next row has the same initial, so it disappears at the
        // end of each letter group, and the last row always shows it. For example, initials
        // [A,A,B] give VISIBLE, INVISIBLE, VISIBLE.
        if (position + 1 < getCount() && getCount() > 0) {
            String next = mIndicator[position + 1];
            String cur = mIndicator[position];
            if (next.equals(cur)) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // 设置昵称
        holder.tvUserName.setText(datas.get(position).getUserName());

        imageLoader.displayImage(datas.get(position).getUserIcon(), holder.ivHeader);

        // Listeners are bound again on every call because a recycled view may have shown another
        // position.
        setListener(position, holder, view);
        return view;
    }


    /**
     * Each listener captures the position at bind time: slide callbacks use it as the key into
     * openItemTable, and click callbacks read datas at that index when tapped.
     */
    private void setListener(final int position, ViewHolder holder, final View convertView) {
        /**
         * 记录每个item的打开或关闭状态到{@link #openItemTable}，并重新统计打开的数量
         */
        holder.lsmView.setOnSlideStateChangeListener(new LeftScrollMore.OnSlideStateChangedListener() {

            @Override
            public void onOpend() {
                openItemTable.put(position, true);
                openItemChanged();
            }

            @Override
            public void onClosed() {
                openItemTable.put(position, false);
                openItemChanged();
            }
        });

        holder.content.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onClicked(datas.get(position));
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mOnDeleteClickedListener != null) {
                    mOnDeleteClickedListener.onDelete(datas.get(position));
                }
            }
        });
    }

    /**
     * item open或者close，需要重新统计当前为open的状态的item的数量，并回调给观察者
     */
    private void openItemChanged() {
        // Counts the true entries across the whole table, and closed rows stay in it as false. For
        // example, {0:true, 3:false, 5:true} gives 2.
        int openItemCount = 0;
        for (int i = 0; i < openItemTable.size(); i++) {
            boolean value = openItemTable.get(openItemTable.keyAt(i));
            if (value) {// 这个item是open状态的
                openItemCount++;
            }
        }

        int preOpenItemCount = this.openItemCount;
        this.openItemCount = openItemCount;

        // Fires only on a real change, passing the old and new counts. Reopening a row that is
        // already open leaves the count unchanged and notifies no one.
        if (mOnItemOpenCountChangedListener != null && preOpenItemCount != openItemCount) {
            mOnItemOpenCountChangedListener.onItemCountChanged(preOpenItemCount, openItemCount);
        }
    }

    /**
     * 设置某一个item在open状态的变化的的回调
     */
    public void setOnOpenItemChangedListener(OnItemOpenCountChangedListener itemChangedListener) {
        this.mOnItemOpenCountChangedListener = itemChangedListener;
        // Notifying here also re-sorts and rebuilds the initials, because of the
        // notifyDataSetChanged override.
        notifyDataSetChanged();
    }

    class ViewHolder {
        View line;
        TextView tvUserName;
        /**
         * 头像
         */
        public ImageView ivHeader;
        /**
         * 删除按钮的引用
         */
        public Button btnDelete;
        /**
         * 整个控件的引用
         */
        public LeftScrollMore lsmView;
        /**
         * 内容View
         */
        public View content;
    }

    class HeaderViewHolder {
        TextView text;
    }

    public interface OnDeleteClickedListener {
        void onDelete(User user);
    }

    public interface OnItemOpenCountChangedListener {
        void onItemCountChanged(int preOpenItemCount, int curentOpenItemCount);
    }

    /**
     * 获得当前打开item的数量 & 通过该数量是否等于 0 可以判断当前是否有 item 打开 (adapter注册了OnItemOpenCountChangeListener,
     * 每当有item打开，数量就会发生变化)
     */
    public int getOpenItemCount() {
        return openItemCount;
    }

    private String[] getHeaderViewByContent() {
        // Produces one initial per row in the current list order, so it must run after sort() for
        // indexes to match positions. Null, empty or whitespace-only names get '#'.
        String[] indicator = new String[datas.size()];
        CharacterParser parser = CharacterParser.getInstance();
        for (int i = 0; i < datas.size(); i++) {
            String content = datas.get(i).getUserName();
            if (content != null && content.trim().length() > 0) {
                indicator[i] = String.valueOf(parser.convert(String.valueOf(content.charAt(0))).charAt(0)).toUpperCase(Locale.CHINA);
            } else {
                indicator[i] = String.valueOf('#');
            }
        }
        return indicator;
    }

    @Override
    public void setData(ArrayList<User> datas) {
        // Any thread not named "main" gets a RuntimeException before any state changes.
        if (!Thread.currentThread().getName().equals("main"))//判断一下是否当前在主线程执行。
            throw new RuntimeException("only operator in main thread.");
        // A null list becomes an empty one, so the sort and the initials loop always have a list
        // to iterate.
        this.datas = null == datas ? new ArrayList<User>() : datas;
        // Clearing before recounting drops the open count to zero, and the listener is told if any
        // rows were open.
        openItemTable.clear();
        openItemChanged();
        // The sort and initials rebuild here happen again inside notifyDataSetChanged, which ends
        // up sorting twice.
        sort();

        mIndicator = getHeaderViewByContent();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh re-sorts and rebuilds mIndicator before the list redraws. This keeps the
        // initials aligned with the positions that getView, getHeaderView and getHeaderId use as
        // indexes.
        sort();
        mIndicator = getHeaderViewByContent();
        super.notifyDataSetChanged();
    }

    // ----------方法必须重写
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled through HeaderViewHolder, and the text shows the initial
        // stored for the given position.
        HeaderViewHolder holder = null;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.view_friends_list_header_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.tv_view_friends_list_item_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        CharSequence headerChar = mIndicator[position];
        holder.text.setText(headerChar);
        return convertView;
    }

    /**
     * header id 只要相同 就会合并在一起
     */
    @Override
    public long getHeaderId(int position) {
        // Rows with equal initials return equal ids and so share one header. Both 'A' rows return
        // "A".hashCode(), which is 65.
        return mIndicator[position].hashCode();
    }

    @Override
    public void clear() {
        // Replaces the list instead of emptying it, so a list the caller passed in earlier is left
        // as it was. It then resets the open states and refreshes.
        datas = new ArrayList<User>();
        openItemTable.clear();
        openItemChanged();
        notifyDataSetChanged();
    }
}
