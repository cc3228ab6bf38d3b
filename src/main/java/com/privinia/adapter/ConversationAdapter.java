/*
 * Backs a conversation list whose rows are swipeable LeftScrollMore views, each with a delete
 * button in the swipe area. getView picks a layout from the conversation's UI theme and fills in
 * name and header image. For theme 15 it also fills in the last message and its time, then binds
 * the listeners. Which rows are swiped open is stored by position in a SparseBooleanArray. Each
 * slide event recounts the open rows, so the count listener fires only when the number changes.
 * The list-editing methods change the shared list and call notifyDataSetChanged, except the two
 * clear methods, which do not refresh.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.entities.Conversation;
import com.privinia.entities.HXConversation;
import com.privinia.ui.customviews.LeftScrollMore;
import com.privinia.ui.customviews.PointView;
import com.privinia.utils.SmileUtils;
import com.privinia.utils.TimeFormat;
import com.privinia.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ConversationAdapter extends BaseAdapter {

    public static final String TAG = "ConversationAdapter";

    private ArrayList<Conversation> datas;
    private final Context mContext;
    private final LayoutInflater layoutInflater;
    private final ImageLoader mImageloader ;

    /**
     * Keyed by adapter position, not by conversation; true means the row's swipe menu is shown.
     * Inserting a conversation at index 0 shifts conversations but leaves these keys where they
     * were.
     */
    private SparseBooleanArray opendItemTable = new SparseBooleanArray(10);
    /**
     * Cached number of true entries in opendItemTable; it is recomputed only in opendItemChanged.
     */
    private int opendItemCount;

    /**
     * Assigned by setOnItemOpendCountChangedListener; it receives the conversation when a row's
     * main area is tapped.
     */
    private ListAdapter.OnItemClickedListener mOnItemClickedListener;
    /**
     * Assigned by setOnOpendItemChangedListener and called from opendItemChanged.
     */
    private OnItemOpendCountChangedListener mOnItemOpendCountChangedListener;
    private OnDeleteConversationClickedListener mOnDeleteConversationClickedListener;

    public ConversationAdapter(ArrayList<Conversation> datas, Context context) {
        this.datas = datas;
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mImageloader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not reached while datas is null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Conversation getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public ArrayList<Conversation> getData() {
        // When datas is null the caller gets a new empty list, and anything added to it never
        // reaches the adapter.
        return datas == null ? new ArrayList<Conversation>() : datas;
    }

    /**
     * Deleting the key makes get return its default false, so the refresh closes that row.
     * opendItemCount stays as it was until the next slide event.
     */
    public void loseSwipeBtnState(int position) {
        opendItemTable.delete(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //noinspection UnnecessaryLocalVariable
        final int pos = position;

        final Conversation conversation = datas.get(position);
        conversation.onInit(mContext);

        ViewHolder vh = null;

        // A recycled view is reused only when its holder's uiTheme equals the conversation's
        // theme. Otherwise theme 15 inflates the conversation layout and every other theme
        // inflates the push-message layout.
        if (convertView == null || ((ViewHolder) convertView.getTag()).uiTheme != conversation.getUITheme()) {
            switch (conversation.getUITheme()) {
                case 15:
                    convertView = layoutInflater.inflate(R.layout.view_conversation_list_item, parent, false);
                    break;

                default:
                    convertView = layoutInflater.inflate(R.layout.view_conversation_list_push_message_item, parent, false);
                    break;
            }
            vh = new ViewHolder(conversation.getUITheme(), convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Recycled rows may still show another position's swipe state, so the state is set again
        // here without animation from the table.
        if (opendItemTable.get(position)) {
            ((LeftScrollMore) convertView).promptlyShowBlack();
        } else {
            ((LeftScrollMore) convertView).promptlyCloseBlack();
        }

        ((LeftScrollMore) convertView).setMenuState(conversation.deletable() ? LeftScrollMore.LeftSlidingMenuState.open : LeftScrollMore.LeftSlidingMenuState.close);

        // Type 10 means the name is a CharSequence and 11 means a string resource id. Any other
        // type leaves whatever text the recycled view had.
        switch (conversation.getDisplayNameType()) {
            case 10:
                vh.tvName.setText((CharSequence) conversation.getDisplayName());
                break;

            case 11:
                vh.tvName.setText((Integer) conversation.getDisplayName());
                break;
        }

        // Type 1 is a drawable resource id, 2 a Bitmap, 3 a string handed to Universal Image
        // Loader, and 4 a Drawable. Other types leave the previous image.
        switch (conversation.getHeaderImageType()) {
            case 1:
                vh.ivHeaderIcon.setImageResource((Integer) conversation.getHeaderImage());
                break;

            case 2:
                vh.ivHeaderIcon.setImageBitmap((Bitmap) conversation.getHeaderImage());
                break;

            case 3:
                mImageloader.displayImage((String) conversation.getHeaderImage(), vh.ivHeaderIcon);
                break;

            case 4:
                vh.ivHeaderIcon.setImageDrawable((Drawable) conversation.getHeaderImage());
                break;

        }

        // Only theme 15 fills in message and time, because only that holder looks up tvMsg and
        // tvTime.
        switch (conversation.getUITheme()) {
            case 15:
                // SmileUtils turns the last message text into a Spannable. It is set with the
                // SPANNABLE buffer type so the spans are kept.
                Spannable span = SmileUtils.getSmiledText(mContext, conversation.getLastMessageContent());
                // 设置内容
                vh.tvMsg.setText(span,TextView.BufferType.SPANNABLE);
                vh.tvTime.setText(TimeFormat.formatToMinute(conversation.getLastMessageTime()));
                break;

            default:
                break;
        }


        // Listeners are bound again on every call so their closures hold this call's position
        // rather than the position the recycled view had before.
        setListener((LeftScrollMore) convertView, pos, vh, convertView);
        vh.pvUnreadNumber.setNumber(conversation.getUnReadNumber());

        //返回视图
        return convertView;
    }

    private class ViewHolder {

        int uiTheme;
        View contentView;
        ImageView ivHeaderIcon;
        TextView tvName;
        Button btnDelete;
        PointView pvUnreadNumber;

        TextView tvMsg;
        TextView tvTime;

        public ViewHolder(int uiTheme, View convertView) {
            // Views are looked up by id in the inflated layout. Both layouts must define these
            // ids.
            this.contentView = convertView.findViewById(R.id.rel_view_conversation_list_item_main_area);
            this.ivHeaderIcon = (ImageView) convertView.findViewById(R.id.iv_view_conversation_list_item_header_icon);
            this.tvName = (TextView) convertView.findViewById(R.id.tv_view_conversation_list_item_name);
            this.btnDelete = (Button) convertView.findViewById(R.id.btn_view_conversation_list_item_delete);
            this.pvUnreadNumber = (PointView) convertView.findViewById(R.id.pv_view_conversation_list_item_unread_number);
            // The main area is given the first value of ViewUtils.screenSize() as its width and -1
            // (MATCH_PARENT) as its height. The swipe block is set to width 60 and MATCH_PARENT
            // height.
            this.contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.screenSize()[0], -1));
            ((LeftScrollMore) convertView).setBlackWidth(60, ViewGroup.LayoutParams.MATCH_PARENT);

            switch (uiTheme) {
                case 15:
                    this.tvMsg = (TextView) convertView.findViewById(R.id.tv_view_conversation_list_item_content);
                    this.tvTime = (TextView) convertView.findViewById(R.id.tv_view_conversation_list_item_time);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Removes every HXConversation through the iterator, which avoids
     * ConcurrentModificationException. It does not call notifyDataSetChanged, so the caller must.
     */
    public void clearNormalMessage() {
        if (datas != null) {
            Iterator<Conversation> it = datas.iterator();
            while (it.hasNext()) {
                Conversation next = it.next();
                if (next instanceof HXConversation) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The inverse of clearNormalMessage: it keeps only HXConversation entries and also does not
     * refresh.
     */
    public void clearLocalPushMessage() {
        if (datas != null) {
            Iterator<Conversation> it = datas.iterator();
            while (it.hasNext()) {
                Conversation next = it.next();
                if (!(next instanceof HXConversation)) {
                    it.remove();
                }
            }
        }
    }

    private void setListener(LeftScrollMore rl, final int position, final ViewHolder holder, View convertView) {
        // Each slide callback writes the captured position into the table and then recounts the
        // open rows.
        rl.setOnSlideStateChangeListener(new LeftScrollMore.OnSlideStateChangedListener() {
            @Override
            public void onOpend() {
                opendItemTable.put(position, true);
                opendItemChanged();
            }

            @Override
            public void onClosed() {
                opendItemTable.put(position, false);
                opendItemChanged();
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteConversationClickedListener != null) {
                    // The conversation is read from datas when the tap happens, at the position
                    // captured when the row was bound.
                    mOnDeleteConversationClickedListener.onDelete(position, datas.get(position));
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickedListener != null) {
                    mOnItemClickedListener.onClicked(datas.get(position));
                }
            }
        });
    }

    /**
     * Scans the list in order and skips null entries. Each comparison is logged at error level. It
     * returns the first conversation whose id equals the argument, or null.
     */
    public Conversation findConversationByConversationId(String conversationId) {
        ArrayList<Conversation> tempTask = datas;
        for (Conversation temp : tempTask) {
            if (temp == null) {
                continue;
            }
            Log.e(TAG, "temp Id === " + conversationId + ",conversationId ==== " + temp.getConversationId());
            if (temp.getConversationId().equals(conversationId)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Any conversation with the same id is removed, and the new one always goes to the top. For
     * example, [A, B, C] with a new B' for B's id becomes [B', A, C].
     */
    public void replaceConversation(Conversation conversation) {
        Conversation localConversation = findConversationByConversationId(conversation.getConversationId());
        if (localConversation != null) {
            datas.remove(localConversation);
        }
        datas.add(0, conversation);
        notifyDataSetChanged();
    }

    /**
     * contains and indexOf use equals. An equal entry is replaced where it stands, and a new one
     * goes to index 0. For example, [A, B] plus B' equal to B gives [A, B'], and then D gives [D,
     * A, B']. A null argument is ignored.
     */
    public void triedAdd(Conversation conversation) {
        if (conversation != null) {
            if (datas == null) {
                datas = new ArrayList<>();
            }

            if (datas.contains(conversation)) {
                int oldConversationIndex = datas.indexOf(conversation);
                datas.remove(oldConversationIndex);
                datas.add(oldConversationIndex, conversation);
            } else {
                datas.add(0, conversation);
            }

            notifyDataSetChanged();
        }
    }

    public void triedAddNotAdded(ArrayList<Conversation> localConversations) {
        if (localConversations == null || localConversations.isEmpty()) {
            return;
        }

        if (datas == null) {
            datas = new ArrayList<>();
        }

        // An empty list is swapped for a new instance, so the list first passed to the constructor
        // stops sharing changes with the adapter.
        if (datas.isEmpty()) {
            datas = new ArrayList<>();
        }

        int count = localConversations.size();
        // New items are each inserted at index 0 in input order, so the last one ends up on top.
        // For example, input [X, Y] into [A] gives [Y, X, A]. Items already present, by equals,
        // are replaced in place.
        for (int i = 0; i < count; i++) {
            Conversation conversation = localConversations.get(i);
            int oldConversationIndex = datas.indexOf(conversation);

            if (oldConversationIndex == -1) {
                datas.add(0, conversation);
            } else {
                datas.remove(oldConversationIndex);
                datas.add(oldConversationIndex, conversation);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only the first conversation whose type matches is removed. Later matches stay.
     */
    public void deleteConversationByType(int type) {
        int index = -1;
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                Conversation data = datas.get(i);
                if (data != null && data.getConversationType() == type) {
                    index = i;
                    break;
                }
            }
        }

        if (index != -1) {
            datas.remove(index);
            notifyDataSetChanged();
        }
    }

    public void setOnItemOpendCountChangedListener(ListAdapter.OnItemClickedListener itemClickedListener) {
        mOnItemClickedListener = itemClickedListener;
    }

    public void setOnDeleteClickedListener(OnDeleteConversationClickedListener onDeleteConversationClickedListener) {
        mOnDeleteConversationClickedListener = onDeleteConversationClickedListener;
    }

    /**
     * Counts true values because onClosed stores false rather than deleting the key. For example,
     * if two rows are open and one closes, the listener gets onItemCountChanged(2, 1). It is not
     * called when the count is unchanged.
     */
    private void opendItemChanged() {

        int opendItemCount = 0;
        for (int i = 0; i < opendItemTable.size(); i++) {
            boolean value = opendItemTable.get(opendItemTable.keyAt(i));
            if (value) {
                opendItemCount++;
            }
        }
        int preOpendItemCount = this.opendItemCount;
        this.opendItemCount = opendItemCount;

        if (mOnItemOpendCountChangedListener != null) {
            if (preOpendItemCount != opendItemCount) {
                mOnItemOpendCountChangedListener.onItemCountChanged(preOpendItemCount, opendItemCount);
            }
        }
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so this returns the smallest open
     * position. It returns -1 when the cached count is zero or no true entry is found.
     */
    public int getFirstOpendItemPosition() {
        if (opendItemCount > 0) {
            for (int i = 0; i < opendItemTable.size(); i++) {
                int key = opendItemTable.keyAt(i);
                if (opendItemTable.get(key)) {
                    return key;
                }
            }
        }
        return -1;
    }

    public int getOpendItemCount() {
        return opendItemCount;
    }

    public void setOnOpendItemChangedListener(OnItemOpendCountChangedListener itemChangedListener) {
        mOnItemOpendCountChangedListener = itemChangedListener;
        // Refreshes the list as soon as the listener is set.
        notifyDataSetChanged();
    }

    public interface OnItemOpendCountChangedListener {

        /**
         * Receives the open-row count before and after a change.
         */
        void onItemCountChanged(int preOpendItemCount, int currentOpendItemCount);
    }

    public interface OnDeleteConversationClickedListener {

        /**
         * Receives the bound position and the conversation read from datas at tap time.
         */
        void onDelete(int position, Conversation conversation);

    }
}
