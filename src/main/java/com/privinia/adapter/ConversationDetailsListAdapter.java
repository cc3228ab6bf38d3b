/*
 * Binds message rows for a conversation detail list using datas, mContext, imageLoader and
 * onItemClickedListener from ListAdapter. getView picks the friend-request layout for roughly type
 * 2 and a general layout for all others. It binds icon and title, then either the friend action
 * label with its enabled state or a formatted time, then the content. Row taps go to the inherited
 * item listener, and taps on the friend action go to OnFriendsAgreeClickedListener.
 * updateFriendsMessageState copies a new friend state into the stored equal message and refreshes.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.FriendsMessage;
import com.privinia.entities.LocalConversationMessage;
import com.privinia.utils.TimeFormat;

import java.util.ArrayList;

public class ConversationDetailsListAdapter extends ListAdapter<LocalConversationMessage> {

    private OnFriendsAgreeClickedListener mOnFriendsAgreeClickedListener;

    public ConversationDetailsListAdapter(ArrayList<LocalConversationMessage> datas, Context context) {
        super(datas, context);
    }

    public void setOnFriendsAgreeClickedListener(OnFriendsAgreeClickedListener onFriendsAgreeClickedListener) {
        mOnFriendsAgreeClickedListener = onFriendsAgreeClickedListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LocalConversationMessage data = datas.get(position);
        data.onInit(mContext);

        ViewHolder vh = null;

        // The holder records the roughly type it was built for, so a recycled view with the other
        // layout is inflated again instead of reused.
        if (convertView == null || ((ViewHolder) convertView.getTag()).messageType != data.getRoughlyType()) {
            switch (data.getRoughlyType()) {
                case 2:
                    convertView = getLayoutinfInflater().inflate(R.layout.view_conversation_details_friends_list_item, parent, false);
                    break;

                default:
                    convertView = getLayoutinfInflater().inflate(R.layout.view_conversation_details_other_list_item, parent, false);
                    break;
            }
            vh = new ViewHolder(data.getRoughlyType(), convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        /** init image icon **/
        switch (data.getIconSourceType()) {
            // Source type 1 is a drawable resource id, 2 a Bitmap, 3 a string loaded by
            // imageLoader, and 4 a Drawable.
            case 1:
                vh.ivIcon.setImageResource((Integer) data.getIcon());
                break;

            case 2:
                vh.ivIcon.setImageBitmap((Bitmap) data.getIcon());
                break;

            case 3:
                imageLoader.displayImage((String) data.getIcon(), vh.ivIcon);
                break;

            case 4:
                vh.ivIcon.setImageDrawable((Drawable) data.getIcon());
                break;

            default:
                // Any other source type is also treated as a string for imageLoader, so getIcon
                // must return a String in that case.
                imageLoader.displayImage((String) data.getIcon(), vh.ivIcon);
                break;
        }

        /** init title text **/
        switch (data.getTitleSourceType()) {
            // Type 10 means a CharSequence and 11 a string resource id. Other types leave the
            // recycled view's text.
            case 10:
                vh.tvTitle.setText((CharSequence) data.getTitle());
                break;

            case 11:
                vh.tvTitle.setText((Integer) data.getTitle());
                break;
        }

        /** init friend operation or time **/
        switch (data.getRoughlyType()) {
            case 2:
                FriendsMessage fm = ((FriendsMessage) data);
                // Only state 0 leaves the action enabled with the agree label. States 1 to 3
                // disable it with a fixed label, and any other value keeps the label and enabled
                // state the recycled view had.
                switch (fm.getFriendOperatorState()) {
                    case 0: /** 添加 **/
                        vh.tvFriendOperation.setEnabled(true);
                        vh.tvFriendOperation.setText(R.string.agree);
                        break;

                    case 1: /** 已添加 **/
                        vh.tvFriendOperation.setEnabled(false);
                        vh.tvFriendOperation.setText(R.string.agreed);
                        break;

                    case 2: /** 拒绝 **/
                        vh.tvFriendOperation.setEnabled(false);
                        vh.tvFriendOperation.setText(R.string.rejected);
                        break;

                    case 3: /** 已过期 **/
                        vh.tvFriendOperation.setEnabled(false);
                        vh.tvFriendOperation.setText(R.string.out_of_date);
                        break;
                }

                // A new listener holding this message is attached on every bind, whatever the
                // state.
                vh.tvFriendOperation.setOnClickListener(new DefaultFriendOperatorClickedListener((FriendsMessage) data));
                break;

            default:
                // Time is shown only in the general layout, since only that holder looks up
                // tvTime.
                vh.tvTime.setText(TimeFormat.formatToMinute(data.getTime()));
                break;
        }

        /** init content content **/
        switch (data.getContentSourceType()) {
            // Same type codes as the title: 10 for a CharSequence and 11 for a resource id.
            case 10:
                vh.tvContent.setText((CharSequence) data.getContent());
                break;

            case 11:
                vh.tvContent.setText((Integer) data.getContent());
                break;
        }

        // The listener captures this position and reads datas at tap time.
        convertView.setOnClickListener(new OnItemClickedListener(position));

        return convertView;
    }

    private class ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvFriendOperation;

        /**
         * Compared in getView to decide whether a recycled view can be reused.
         */
        int messageType;

        public ViewHolder(int messageType, View view) {
            this.messageType = messageType;

            switch (messageType) {
                case 2:
                    this.ivIcon = (ImageView) view.findViewById(R.id.iv_view_conversation_details_friends_list_item_user_icon);
                    this.tvTitle = (TextView) view.findViewById(R.id.tv_view_conversation_details_friends_list_item_username);
                    this.tvContent = (TextView) view.findViewById(R.id.tv_view_conversation_details_friends_list_item_content);
                    this.tvFriendOperation = (TextView) view.findViewById(R.id.tv_view_conversation_details_friends_list_item_btn_operation);
                    break;

                default:
                    this.ivIcon = (ImageView) view.findViewById(R.id.iv_view_conversation_details_other_list_item_icon);
                    this.tvTitle = (TextView) view.findViewById(R.id.tv_view_conversation_details_other_list_item_title);
                    this.tvContent = (TextView) view.findViewById(R.id.tv_view_conversation_details_other_list_item_content);
                    this.tvTime = (TextView) view.findViewById(R.id.tv_view_conversation_details_other_list_item_time);
                    break;
            }
        }
    }

    private class OnItemClickedListener implements View.OnClickListener {

        private final int mPosition;

        public OnItemClickedListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Does nothing until ListAdapter's onItemClickedListener is set.
            if (onItemClickedListener != null) {
                onItemClickedListener.onClicked(datas.get(mPosition));
            }
        }
    }

    private class DefaultFriendOperatorClickedListener implements View.OnClickListener {

        private final FriendsMessage mMsg;

        public DefaultFriendOperatorClickedListener(FriendsMessage msg) {
            mMsg = msg;
        }

        @Override
        public void onClick(View v) {
            if (mOnFriendsAgreeClickedListener != null) {
                mOnFriendsAgreeClickedListener.onAgreeClicked(mMsg);
            }
        }
    }

    public void updateFriendsMessageState(FriendsMessage message) {
        // indexOf uses equals, so the argument can be a different instance from the stored one.
        // Only the stored message's state is changed, and no match means nothing happens.
        int index = datas.indexOf(message);
        if (index >= 0) {
            FriendsMessage oldMessage = (FriendsMessage) datas.get(index);
            oldMessage.setFriendOperatorState(message.getFriendOperatorState());
            notifyDataSetChanged();
        }

    }

    public interface OnFriendsAgreeClickedListener {

        /**
         * Called with the message bound to the tapped action label.
         */
        void onAgreeClicked(FriendsMessage message);
    }
}
