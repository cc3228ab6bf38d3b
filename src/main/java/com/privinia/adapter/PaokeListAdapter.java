/*
 * Lists other users as rows with avatar, name, a follow button and a distance from a reference
 * user, using the datas, imageLoader, mContext, inflater and onItemClickedListener inherited from
 * ListAdapter. getView fills a recycled row through a ViewHolder and then calls addListener.
 * addListener wires the row click to onItemClickedListener and the follow text to a
 * DefaultFollowOnClickedListener, which passes the position and user to the
 * OnAddFollowClickedListener if one is set. setUser swaps the reference user whose location drives
 * the distance text.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.Latlng;
import com.privinia.entities.User;
import com.privinia.utils.LocationUtils;

import java.util.ArrayList;

public class PaokeListAdapter extends ListAdapter<User> {
	/**
	 * Reference user whose location is the origin for every row's distance; while it is null or
	 * has no location, each row shows the none string instead.
	 */
	@SuppressWarnings("unused")
	private User mUser;
	private OnAddFollowClickedListener mOnAddFollowClickedListener;

	public PaokeListAdapter(User user, ArrayList<User> datas, Context context) {
		super(datas, context);
		mUser = user;
	}
	public void setUser(User user){
		mUser = user;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = getLayoutinfInflater().inflate(
					R.layout.view_paoke_list_item, parent, false);
			vh.divider = convertView
					.findViewById(R.id.view_view_conversation_list_item_divider);
			vh.ivHeaderIcon = (ImageView) convertView
					.findViewById(R.id.iv_view_paoke_list_item_icon);
			vh.tvUsername = (TextView) convertView
					.findViewById(R.id.tv_view_paoke_list_item_user_name);
			vh.tvAddFollow = (TextView) convertView
					.findViewById(R.id.tv_view_paoke_list_item_follow);
			vh.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_view_paoke_list_item_distance);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only the last row hides its divider; the else branch is needed because a recycled view
		// may still be INVISIBLE from when it was the last row.
		if (position + 1 == getCount()) {
			vh.divider.setVisibility(View.INVISIBLE);
		} else {
			vh.divider.setVisibility(View.VISIBLE);
		}
		User data = datas.get(position);
		// Friends get no follow button; GONE also frees its space in the row.
		vh.tvAddFollow.setVisibility(data.isFriend() ? View.GONE : View.VISIBLE);
		imageLoader.displayImage(data.getUserIcon(), vh.ivHeaderIcon);
		vh.tvUsername.setText(data.getUserName());
		
		if (mUser != null && mUser.getLocation() != null) {
			Latlng currentLocation = mUser.getLocation();
			Latlng userLocation = data.getLocation();
			double distance = LocationUtils.getWGS84Distance(currentLocation.lat, currentLocation.lng, userLocation.lat, userLocation.lng);
			// Values under 1000 use the nearby_m format; larger ones are divided by 1000 for
			// nearby_km, so 2500 is passed as 2.5.
			if (distance < 1000) {
				vh.tvDistance.setText(String.format(mContext.getString(R.string.nearby_m), distance));
			} else {
				vh.tvDistance.setText(String.format(mContext.getString(R.string.nearby_km), distance / 1000));
			}
		}else{
			vh.tvDistance.setText(mContext.getString(R.string.none));
		}
		addListener(vh, position, data, convertView);
		return convertView;
	}

	private class ViewHolder {
		View divider;
		ImageView ivHeaderIcon;
		TextView tvUsername;
		TextView tvAddFollow;
		TextView tvDistance;
	}

	/**
	 * Listeners are rebuilt on every bind because a recycled row would otherwise keep the user and
	 * position of the row it showed before.
	 */
	private void addListener(ViewHolder holder, int position, final User user, View convertView) {
		holder.tvAddFollow.setOnClickListener(new DefaultFollowOnClickedListener(position, user));
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickedListener != null)
					onItemClickedListener.onClicked(user);
			}
		});
	}

	public interface OnAddFollowClickedListener {
		public void onAddFollowClicked(int position, User user);
	}

	public void setOnFollowClickedListener(OnAddFollowClickedListener oafcl) {
		mOnAddFollowClickedListener = oafcl;
	}

	/**
	 * Captures the position and user at bind time, but reads mOnAddFollowClickedListener only at
	 * click time, so a listener set after binding still receives clicks; with none set the click
	 * does nothing.
	 */
	private class DefaultFollowOnClickedListener implements OnClickListener {
		private final int mPosition;
		private final User mUser;

		public DefaultFollowOnClickedListener(int position, User user) {
			mPosition = position;
			mUser = user;
		}

		@Override
		public void onClick(View v) {
			if (mOnAddFollowClickedListener != null)
				mOnAddFollowClickedListener.onAddFollowClicked(mPosition, mUser);
		}
	}
}
